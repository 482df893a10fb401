/*
 * Array adapter that fills each row of fila_personalizada with the label and icon at that
 * position.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter for the settings menus: one row per string, showing imageId[position] beside it.
 */
public class fila_personalizada_menu extends ArrayAdapter<String> {

	private final Activity contexto;
	private final String[] opciones;
	/**
	 * Indexed with the same position as opciones, so it needs at least as many entries as
	 * opciones.
	 */
	private final Integer[] imageId;

	public fila_personalizada_menu(Activity contexto, String[] opciones, Integer[] imageId) {
		super(contexto, R.layout.fila_personalizada, opciones);
		this.contexto = contexto;
		this.opciones = opciones;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View fila, ViewGroup parent) {
		// A recycled row is reused as it is, and both its text and its icon are set again every
		// time, so stale content is overwritten.
		if (fila == null)
			fila = contexto.getLayoutInflater().inflate(R.layout.fila_personalizada, parent, false);
		((TextView) fila.findViewById(R.id.texto)).setText(opciones[position]);
		((ImageView) fila.findViewById(R.id.imagen)).setImageResource(imageId[position]);
		return fila;
	}
}
