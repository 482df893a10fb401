/*
 * Clock type menu in which each row stores TIPOHORA in the shared preferences. The two clock rows
 * then open the attribute menu for that clock, while the third row stays on this screen.
 */
package dmr.screenlock.secuencetiger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Clock type: digital (TIPOHORA 1) and analog (2) open their attribute menus; no clock saves 0.
 */
public class Configuracion_Hora_Fecha extends Menu_opciones {

	final String TIPOHORA = "TIPOHORA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostrar_opciones(getResources().getStringArray(R.array.opciones_reloj));
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
		case 0:
			// The type is saved before the attribute menu opens, so it is set even if that menu is
			// left without changes.
			guardar(TIPOHORA, 1);
			startActivity(new Intent(this, Atributos_hora_fecha.class));
			break;
		case 1:
			guardar(TIPOHORA, 2);
			startActivity(new Intent(this, Atributos_hora_fecha_analogo.class));
			break;
		case 2:
			guardar(TIPOHORA, 0);
			break;
		}
	}
}
