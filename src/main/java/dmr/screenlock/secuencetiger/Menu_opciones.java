/*
 * Shared base of the option menus. Subclasses call mostrar_opciones from onCreate with their row
 * labels, implement onItemClick and use guardar to store an int under a key.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Base of the choice menus: one row per option in R.layout.menu_principal, and a tap saves the
 * choice in "mis_preferences" with a toast.
 */
public abstract class Menu_opciones extends Activity implements AdapterView.OnItemClickListener {

	final String PREFERENCIAS = "mis_preferences";
	/**
	 * Set only by mostrar_opciones and null before it runs.
	 */
	ListView list;

	protected void mostrar_opciones(String[] listitem) {
		setContentView(R.layout.menu_principal);
		Integer[] imageId = new Integer[listitem.length];
		// Every row gets the same arrow icon, with one entry per label, because the adapter
		// indexes imageId by row.
		Arrays.fill(imageId, R.drawable.flecha);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new fila_personalizada_menu_normal(this, listitem, imageId));
		list.setOnItemClickListener(this);
	}

	protected SharedPreferences.Editor preferencias() {
		// Each call returns a new editor, so changes must be committed on the editor that was
		// returned.
		return getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
	}

	protected void guardar(String clave, int valor) {
		preferencias().putInt(clave, valor).commit();
		avisar_guardado();
	}

	protected void avisar_guardado() {
		Toast.makeText(getApplicationContext(), R.string.mensaje_guardado, Toast.LENGTH_SHORT).show();
	}
}
