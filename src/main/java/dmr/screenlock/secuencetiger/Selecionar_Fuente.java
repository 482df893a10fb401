/*
 * Font menu that stores the tapped row under Vista_previa.FUENTE and stays open for another
 * choice.
 */
package dmr.screenlock.secuencetiger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lock font: the row number is saved as FUENTE (0 Dus.ttf, 1 monospace, 2 sans serif, 3 serif,
 * 4 comic.ttf).
 */
public class Selecionar_Fuente extends Menu_opciones {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostrar_opciones(getResources().getStringArray(R.array.opciones_fuente));
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The row order in R.array.opciones_fuente decides which font each stored number selects.
		guardar(Vista_previa.FUENTE, position);
	}
}
