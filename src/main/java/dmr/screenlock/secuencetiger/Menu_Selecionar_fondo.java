/*
 * Background menu in which the first two rows save a built-in background. The third row asks
 * another app for an image and stores its file path once the result comes back.
 */
package dmr.screenlock.secuencetiger;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lock background: built-in 1 or 2 (IMAGENFONDOMIA, clearing IMAGENFONDO), or a picture from the
 * gallery whose file path is saved in IMAGENFONDO.
 */
public class Menu_Selecionar_fondo extends Menu_opciones {

	final String IMAGENFONDO = "IMAGENFONDO", IMAGENFONDOMIA = "IMAGENFONDOMIA";
	static final int PEDIR_IMAGEN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostrar_opciones(getResources().getStringArray(R.array.opciones_fondo));
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position < 2) {
			// The gallery path is removed so that only the built-in choice stays stored; rows 0
			// and 1 save 1 and 2.
			preferencias().remove(IMAGENFONDO).commit();
			guardar(IMAGENFONDOMIA, position + 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PEDIR_IMAGEN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a result without a Uri leaves the saved
		// background unchanged.
		if (requestCode != PEDIR_IMAGEN || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		Uri imagen = data.getData();
		String ruta = imagen.getPath();
		// Content Uris are resolved to a file path through the media DATA column; file Uris
		// already carry the path.
		if ("content".equals(imagen.getScheme())) {
			Cursor cursor = getContentResolver().query(imagen, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null)
				return;
			// An empty cursor gives null, and then nothing is saved and no toast is shown.
			ruta = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
		}
		if (ruta != null) {
			preferencias().putString(IMAGENFONDO, ruta).commit();
			avisar_guardado();
		}
	}
}
