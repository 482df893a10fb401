/*
 * Sound menu with a silent row followed by twenty numbered rows; the tapped row index is saved
 * directly as SONIDO.
 */
package dmr.screenlock.secuencetiger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Unlock sound: row 0 is silent (SONIDO 0), row n is R.raw.sonido{n} (SONIDO n, 1 to 20).
 */
public class Lista_Sonidos extends Menu_opciones {

	static final int TOTAL_SONIDOS = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One more entry than TOTAL_SONIDOS because row 0 is silence, which makes 21 rows in all.
		String[] listitem = new String[TOTAL_SONIDOS + 1];
		listitem[0] = getResources().getString(R.string.mensaje_silencio);
		for (int i = 1; i <= TOTAL_SONIDOS; i++)
			listitem[i] = getResources().getString(R.string.mensaje_sonido_numero, i);
		mostrar_opciones(listitem);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		guardar("SONIDO", position);
	}
}
