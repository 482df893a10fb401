/*
 * Settings menu with three rows for the lock's text, each saving into the shared preferences file
 * under its own key. Row 0 opens an input dialog preloaded with the saved text, row 1 hands the
 * COLORTEXTO key to ColorPickerActivity, and row 2 reuses the inherited size dialog with
 * TAMANOTEXTO.
 */
package dmr.screenlock.secuencetiger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Menu for the lock's text: the text itself (TEXTO), its colour (COLORTEXTO, through
 * ColorPickerActivity) and its size (TAMANOTEXTO, with the size dialog of Atributos_hora_fecha).
 */
public class Atributos_texto_bloqueo extends Atributos_hora_fecha {

	final String TEXTO = "TEXTO";
	final String TAMANOTEXTO = "TAMANOTEXTO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the row labels set up by the parent's onCreate; their order must match the
		// positions handled in onItemClick.
		listitem = new String[] {
			getResources().getString(R.string.mensaje_texto),
			getResources().getString(R.string.mensaje_color),
			getResources().getString(R.string.mensaje_tamano_texto),
		};
		list.setAdapter(new fila_personalizada_menu_normal(this, listitem, imageId));
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		switch (position) {
		case 0:
			pedir_texto();
			break;
		case 1:
			Intent intent = new Intent(this, ColorPickerActivity.class);
			// The extra names the preference key the picker reads and writes, so the colour is
			// stored under COLORTEXTO.
			intent.putExtra(extraselecion, "COLORTEXTO");
			startActivity(intent);
			break;
		case 2:
			pedir_tamano(TAMANOTEXTO);
			break;
		}
	}

	private void pedir_texto() {
		getPref = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		final EditText textoIngresado = new EditText(getApplicationContext());
		// With no text saved yet, the field starts with the app name.
		textoIngresado.setText(getPref.getString(TEXTO, getResources().getString(R.string.app_name)));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.mensaje_texto);
		builder.setView(textoIngresado);
		builder.setPositiveButton(R.string.mensaje_guardar, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Whatever is typed is stored as it is, empty text included; Cancel only closes
				// the dialog and saves nothing.
				getPref.edit().putString(TEXTO, textoIngresado.getText().toString()).commit();
				Toast.makeText(getApplicationContext(), R.string.mensaje_guardado, Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton(R.string.mensaje_cancelar, null);
		builder.create().show();
	}
}
