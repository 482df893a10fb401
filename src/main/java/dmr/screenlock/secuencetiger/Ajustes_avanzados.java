/*
 * Advanced settings menu showing fourteen labelled rows, each tied by its position to one action.
 * onCreate builds the labels from string resources in a fixed order and pairs them with imageId
 * through the row adapter. onItemClick switches on the clicked position, so the order of opciones,
 * imageId and the case labels must stay aligned. Most rows open another screen of the app; the
 * others toggle a preference, open the system security settings, or go to a store page or a share
 * sheet.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

public class Ajustes_avanzados  extends Activity implements AdapterView.OnItemClickListener { 

	ListView list;
    String[] opciones;
    /**
     * One icon per option, in the same order as opciones; the last row, the link to another app,
     * gets the puzzle icon.
     */
    Integer[] imageId = {
            R.drawable.flecha,            
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.flecha,
            R.drawable.puzzle,
    };
	
    /**
     * Extra key passed to verificar_cambio_contrasena; rows 2 and 3 open that same screen and
     * differ only in this boolean, false for the sequence row and true for the PIN row.
     */
    private static final String miextra = "CAMBIAR_PIN";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista_ajustes);
		// The index in this array is the case number handled in onItemClick; for example, index 3
		// (mensaje_cambiar_pin) reaches case 3.
		opciones = new String[] {
			
				getResources().getString(R.string.mensaje_volver),
				getResources().getString(R.string.mensaje_evitar_cierre),
				getResources().getString(R.string.mensaje_ajustes_cambiarsecuencia),
				getResources().getString(R.string.mensaje_cambiar_pin),
				getResources().getString(R.string.mensaje_seguridad),
				getResources().getString(R.string.mensaje_desactivar_sistemlock),	
				getResources().getString(R.string.mensaje_cambiar_fondo),
				getResources().getString(R.string.mensaje_configuraciones_hora),
				getResources().getString(R.string.mensaje_sonido),
				getResources().getString(R.string.mensaje_texto_bloqueo),
				getResources().getString(R.string.mensaje_fuente),
				getResources().getString(R.string.mensaje_califica),
				getResources().getString(R.string.mensaje_comparte),
				getResources().getString(R.string.mensaje_obtener_mas),
		};
		
        fila_personalizada_menu adapter = new fila_personalizada_menu(this, opciones, imageId);
        
        list=(ListView)findViewById(R.id.lista);
        list.setAdapter(adapter);     
        list.setOnItemClickListener(this);
        
       
	}

	   public void onItemClick (AdapterView<?> adapter, View v, int position, long id) {
		   
		   // Case 0 only closes this screen and returns to the one that opened it.
		   switch (position) {
	 		case 0:		
	 			finish();
	 			break;
	 		case 1:
	 			// Turns the ongoing notification that Servicio shows on start (ESTADO_CHEK1) on or off.
	 			SharedPreferences getPref = getSharedPreferences("mis_preferences", MODE_PRIVATE);
	 			// A missing key counts as false, so the first tap turns the option on; commit
	 			// writes the value before the toast reports it.
	 			boolean evitar_cierre = !getPref.getBoolean("ESTADO_CHEK1", false);
	 			getPref.edit().putBoolean("ESTADO_CHEK1", evitar_cierre).commit();
	 			Toast.makeText(this, evitar_cierre ? R.string.mensaje_evitar_cierre_activado : R.string.mensaje_evitar_cierre_desactivado, Toast.LENGTH_SHORT).show();
	 			break;
	 
	 		case 2:		 		
	 			Intent intent_secuencia = new Intent(this,verificar_cambio_contrasena.class);
				intent_secuencia.putExtra(miextra, false);
		  		startActivity(intent_secuencia);
	 			break;
	 		case 3:
	 			Intent intent_pin = new Intent(this,verificar_cambio_contrasena.class);
				intent_pin.putExtra(miextra, true);
		  		startActivity(intent_pin); 			
	 			break;
	 		case 4:
	 			Intent intent_seguridad = new Intent(this,Seguridad.class);
		  		startActivity(intent_seguridad); 	
		  		
	 			break;	 	
	 		case 5:
		        	// Opens the system security settings, where the device's own lock can be
		        	// changed; request code 0 is passed, and this class does not read a result.
		        	startActivityForResult(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS), 0); 		         	
	 			break;	 			
	 		case 6:
	 			Intent intent_fondo = new Intent(this,Menu_Selecionar_fondo.class);
		  		startActivity(intent_fondo);
	 			break;	 			
	 		case 7:
	 			Intent intent_hora = new Intent(this,Configuracion_Hora_Fecha.class);
		  		startActivity(intent_hora);
	 			break;	 		
	 		case 8:
	 			Intent intent_sonidos = new Intent(this,Lista_Sonidos.class);
		  		startActivity(intent_sonidos);
	 			break;	 		
	 		case 9:
	 			Intent intent_texto = new Intent(this,Atributos_texto_bloqueo.class);
		  		startActivity(intent_texto);
	 			break;	 	
	 		case 10:
	 			Intent intent_fuente = new Intent(this,Selecionar_Fuente.class);
		  		startActivity(intent_fuente);
	 			break;	
	 		case 11:
	 			final String appPackageName = getPackageName(); 
	 			// Tries the market: scheme first; if no installed app handles it,
	 			// ActivityNotFoundException falls back to the web store page for the same package.
	 			try {
	 			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	 			} catch (ActivityNotFoundException anfe) {
	 			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
	 			}
	 			
	 			break; 	
	 		case 12:
	 		// Plain-text share holding a message and this app's store link, offered through a
	 		// chooser with its own title.
	 		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain"); 
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
			getResources().getString(R.string.mensaje_probar_aplicacion)+"\n"+" \n" +
			        "http://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.mensaje_compartir_mediante)));
	 			
	 			break;
	 	  case 13:
	 		  // Same market-then-web fallback as case 11, but for a fixed package id instead of
	 		  // this app's.
	 		  try {
	 			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"dmr.screenloock.securitypuzzle")));
	 			} catch (ActivityNotFoundException anfe) {
	 			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+"dmr.screenloock.securitypuzzle")));
	 			}
	 	  break;
	 	}

	   }
	 
}
