/*
 * Lets the user set a colour with three sliders and saves it as an int preference under the key
 * passed in the intent. The sliders start from the saved colour, every slider change repaints the
 * preview from all three, and Save stores the same value and closes the screen.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * Red, green and blue sliders with a preview. The opaque colour chosen is saved under the key
 * given in the SELECION extra; it is never 17, which Vista_previa reads as the default colour.
 */
public class ColorPickerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	final String PREFERENCIAS = "mis_preferences";
	final String extraselecion = "SELECION";
	private String clave;
	private SeekBar rojo, verde, azul;
	private View muestra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_picker);

		clave = getIntent().getStringExtra(extraselecion);
		final SharedPreferences getPref = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		// 17 marks that nothing is saved yet, and the sliders then start from the app's default
		// text colour.
		int color = getPref.getInt(clave, 17);
		if (color == 17)
			color = getResources().getColor(R.color.Color_texto);

		muestra = findViewById(R.id.muestra);
		rojo = (SeekBar) findViewById(R.id.rojo);
		verde = (SeekBar) findViewById(R.id.verde);
		azul = (SeekBar) findViewById(R.id.azul);
		// Progress is set before the listeners are attached, so these calls do not repaint and the
		// preview is painted once afterwards instead.
		rojo.setProgress(Color.red(color));
		verde.setProgress(Color.green(color));
		azul.setProgress(Color.blue(color));
		rojo.setOnSeekBarChangeListener(this);
		verde.setOnSeekBarChangeListener(this);
		azul.setOnSeekBarChangeListener(this);
		muestra.setBackgroundColor(color_elegido());

		findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The value is read from the sliders again at save time, not taken from the
				// preview.
				getPref.edit().putInt(clave, color_elegido()).commit();
				Toast.makeText(getApplicationContext(), R.string.mensaje_guardado, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private int color_elegido() {
		// Color.rgb sets alpha to 0xFF; for example, sliders at 10, 200 and 30 give 0xFF0AC81E.
		return Color.rgb(rojo.getProgress(), verde.getProgress(), azul.getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		muestra.setBackgroundColor(color_elegido());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
