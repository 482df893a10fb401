/*
 * Lock type menu: the tapped row is stored under Vista_previa.SEGURIDAD and the menu closes at
 * once, unlike the font and sound menus, which stay open.
 */
package dmr.screenlock.secuencetiger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lock type: row 0 the claws (SEGURIDAD 0), row 1 the numeric keypad (SEGURIDAD 1).
 */
public class Seguridad extends Menu_opciones {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostrar_opciones(getResources().getStringArray(R.array.opciones_seguridad));
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		guardar(Vista_previa.SEGURIDAD, position);
		finish();
	}
}
