/*
 * Screen where the user taps the four claws to build the unlock sequence and types a recovery
 * password. Each tap appends a token to secuencia and shows it, and Clear empties it. Save checks
 * that neither value is empty, writes both through guardar_archivo and closes only when both
 * writes succeed. verificar_cambio_contrasena also uses guardar_archivo to store a new password.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.OutputStreamWriter;

/**
 * Records the unlock sequence on the four claws and the recovery password. The sequence uses the
 * format that Vista_previa compares: button number, "c" for a short or "l" for a long press, then a
 * comma ("1c,3l,"). Both are saved as the first line of secuencia_almacenada.txt and
 * contrasena_almacenada.txt.
 */
public class Home extends Activity {

	private String secuencia = "";
	private TextView texto_secuencia;
	private EditText contrasena;
	private final int[] garras = { R.id.garra1, R.id.garra2, R.id.garra3, R.id.garra4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		texto_secuencia = (TextView) findViewById(R.id.secuencia);
		contrasena = (EditText) findViewById(R.id.contrasena);

		for (int i = 0; i < garras.length; i++) {
			// Captured for each claw, so every listener appends its own number, 1 to 4.
			final String numero = String.valueOf(i + 1);
			View garra = findViewById(garras[i]);
			garra.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					agregar_secuencia(numero + "c");
				}
			});
			garra.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					agregar_secuencia(numero + "l");
					// Returning true consumes the long press, so the short-press listener does not
					// also add a token.
					return true;
				}
			});
		}

		findViewById(R.id.borrar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				secuencia = "";
				texto_secuencia.setText(secuencia);
			}
		});

		findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guardar();
			}
		});
	}

	private void agregar_secuencia(String posicion) {
		// Every token ends in a comma; for example, a long press on claw 2 and then a short press
		// on claw 4 give "2l,4c,".
		secuencia = secuencia + posicion + ",";
		texto_secuencia.setText(secuencia);
	}

	private void guardar() {
		String clave = contrasena.getText().toString();
		if (secuencia.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.mensaje_secuencia_no_establecida, Toast.LENGTH_SHORT).show();
		} else if (clave.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.mensaje_contrasena_vacia, Toast.LENGTH_SHORT).show();
		} else if (guardar_archivo(this, "secuencia_almacenada.txt", secuencia)
				&& guardar_archivo(this, "contrasena_almacenada.txt", clave)) {
			finish();
		}
	}

	/**
	 * Writes texto as the first line of the private file nombre; false when it could not be written.
	 */
	static boolean guardar_archivo(Context contexto, String nombre, String texto) {
		try {
			OutputStreamWriter fout = new OutputStreamWriter(contexto.openFileOutput(nombre, Context.MODE_PRIVATE));
			fout.write(texto + "\n");
			fout.close();
			return true;
		} catch (Exception ex) {
			Log.e("Ficheros", "Error al escribir fichero a memoria interna");
			return false;
		}
	}
}
