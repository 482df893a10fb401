/*
 * Two-step password screen. On the first Accept, the input is compared with the first line of
 * contrasena_almacenada.txt, and a mismatch clears the field. A match either switches the screen
 * to ask for the new password (CAMBIAR_PIN true) or opens Home and closes (CAMBIAR_PIN false). In
 * the second step, a non-empty input overwrites the file and closes the screen.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Asks for the current recovery password before a change. With the extra CAMBIAR_PIN false the
 * right one opens Home to record a new sequence; with it true it asks for the new password and
 * saves it in contrasena_almacenada.txt.
 */
public class verificar_cambio_contrasena extends Activity {

	private static final String miextra = "CAMBIAR_PIN";
	/**
	 * Set after the current password matches in change-password mode; from then on, Accept stores
	 * the input instead of checking it.
	 */
	private boolean verificada = false;
	private EditText contrasena;
	private TextView mensaje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verificar);

		contrasena = (EditText) findViewById(R.id.contrasena);
		mensaje = (TextView) findViewById(R.id.mensaje);
		findViewById(R.id.aceptar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				aceptar(contrasena.getText().toString());
			}
		});
	}

	private void aceptar(String ingresada) {
		if (verificada) {
			if (ingresada.equals("")) {
				Toast.makeText(getApplicationContext(), R.string.mensaje_contrasena_vacia, Toast.LENGTH_SHORT).show();
			} else if (Home.guardar_archivo(this, "contrasena_almacenada.txt", ingresada)) {
				Toast.makeText(getApplicationContext(), R.string.mensaje_guardado, Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (!ingresada.equals(leer_contrasena())) {
			contrasena.setText("");
			Toast.makeText(getApplicationContext(), R.string.mensaje_contrasena_incorrecta, Toast.LENGTH_SHORT).show();
		} else if (getIntent().getBooleanExtra(miextra, false)) {
			verificada = true;
			contrasena.setText("");
			mensaje.setText(R.string.mensaje_contrasena_nueva);
		} else {
			startActivity(new Intent(this, Home.class));
			finish();
		}
	}

	private String leer_contrasena() {
		try {
			BufferedReader fin = new BufferedReader(new InputStreamReader(openFileInput("contrasena_almacenada.txt")));
			// Only the first line is read, which matches guardar_archivo writing the value
			// followed by a newline.
			String contenido = fin.readLine();
			fin.close();
			return contenido;
		} catch (Exception ex) {
			Log.e("Ficheros", "Error al leer fichero desde memoria interna");
			return null;
		}
	}
}
