/*
 * Menu for the hour and date text: colour, hour size and date size. Row 0 opens
 * ColorPickerActivity with a SELECION extra. Rows 1 and 2 open a numeric dialog prefilled from
 * mis_preferences. On confirm, the typed value goes to guardar_tamano, which stores it under that
 * row's key only when it is in range; otherwise it warns and reopens the dialog, so the user loops
 * until a valid value is entered or the dialog is cancelled.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class Atributos_hora_fecha extends Activity implements AdapterView.OnItemClickListener{

	ListView list;
	String[] listitem ;

	
	final String PREFERENCIAS = "mis_preferences";
	/**
	 * Preference keys, also passed as clave to choose which size is read and written.
	 */
	final String TAMANOFECHA = "TAMANOFECHA";
	final String TAMANOHORA = "TAMANOHORA";
	final String extraview     = "EXTRAVISTA";
	final String extraselecion = "SELECION";
	
	SharedPreferences.Editor prefSave;
	SharedPreferences getPref; 

	/**
	 * Arrow icons paired by index with the rows of listitem.
	 */
	Integer[] imageId = {
            R.drawable.flecha,           
            R.drawable.flecha,           
            R.drawable.flecha,
            R.drawable.flecha,    
   
    };
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal);
			
		listitem = new String[] {
			getResources().getString(R.string.mensaje_color),
			getResources().getString(R.string.mensaje_tamano_hora),
		    getResources().getString(R.string.mensaje_tamano_fecha),
		   
	    };
		

        fila_personalizada_menu_normal adapter = new fila_personalizada_menu_normal(this, listitem, imageId);
        
        list=(ListView)findViewById(R.id.list);
        list.setAdapter(adapter);     
        list.setOnItemClickListener(this);
       

	}

	   public void onItemClick (AdapterView parent, View v, int position, long id) {

		 	System.out.println("ENTRO EN MENU PRINCIPAL ONITEMCLICK numero "+position);
		   switch (position) {
	 
		 	case 0:		
		 		Intent intent = new Intent(this,ColorPickerActivity.class);
				// Sends COLORFECHA under the SELECION extra key to ColorPickerActivity.
				intent.putExtra(extraselecion, "COLORFECHA");
		  		startActivity(intent);
		 		break;	 			
		 	case 1:
		 		pedir_tamano (TAMANOHORA);
		 		break;
		 	case 2:
		 		pedir_tamano(TAMANOFECHA);
	 			break;
		   }

	   }
	   
	   /**
	    * The field accepts only digits and starts with the stored or default size, for example 42
	    * for the hour when nothing is saved.
	    */
	   void pedir_tamano (final String clave)
		{
			final EditText tamanoIngresado = new EditText(getApplicationContext());
			tamanoIngresado.setInputType(InputType.TYPE_CLASS_NUMBER);
			tamanoIngresado.setText(String.valueOf(leer_tamano(clave)));
			
		  	AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			AlertDialog dialog;
	      		  	
	      	builder.setMessage(R.string.mensaje_ingrese_tamano);
			builder.setCancelable(true);
			builder.setView(tamanoIngresado);
			
			builder.setPositiveButton(R.string.mensaje_guardar_color, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {			
				    
					int tamano;
					try {
						tamano = Integer.parseInt(tamanoIngresado.getText().toString());
					} catch (NumberFormatException e) {
						// Texto vacío o fuera de rango: se trata como tamaño no válido
						tamano = 0;
					}
				    // Invalid text arrives here as 0, which guardar_tamano rejects.
				    guardar_tamano(clave ,tamano);									

			    }
		   });
		
		   // Cancel only dismisses the dialog; nothing is saved.
		   builder.setNegativeButton(R.string.mensaje_cancelar, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    }
		   });
	
		    dialog=builder.create();		
		    dialog.show();	
		}
		
		private void guardar_tamano (String clave,int tamano)
		{
			

			
		    // Accepts 5 to 299 inclusive; for example, 42 is stored, while 4, 300, or 0 from
		    // unparsable text show the warning and a new dialog.
		    if (tamano > 4 && tamano < 300)
		    {

		    	getPref= getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
				prefSave = getPref.edit();
				prefSave.putInt(clave, tamano);
				prefSave.commit();
				
				Toast toast = Toast.makeText (getApplicationContext(),getResources().getString(R.string.mensaje_tamano_guardado),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
		    }
		    else
		    {
		    	Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_tamano_texto_mayor), Toast.LENGTH_SHORT);
		    	toast.setGravity(Gravity.TOP, 0, 0);
		    	toast.show();
		    	// Reopens the dialog prefilled with the value still stored, not the rejected one.
		    	pedir_tamano (clave);
		    }
		    
			
		}
		
		/**
		 * When nothing is stored yet, the hour size defaults to 42 and any other key to 22.
		 */
		public int leer_tamano (String clave)
		{
			int tamanoPorDefecto;
			if (clave.equals(TAMANOHORA)) 
			{
				tamanoPorDefecto = 42;
			}
			else
			tamanoPorDefecto = 22;
			getPref= getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
			int tamano = getPref.getInt(clave, tamanoPorDefecto);	
			return tamano;
		}

}
