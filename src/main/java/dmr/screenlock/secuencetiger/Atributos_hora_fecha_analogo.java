/*
 * Two-row menu for text colour and date size. The colour row opens ColorPickerActivity with the
 * COLORFECHA selection. The date size uses the same numeric dialog and validation loop as
 * Atributos_hora_fecha and stores the value under TAMANOFECHA in mis_preferences. Both menus use
 * the same file and key, so they edit one shared date size.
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

public class Atributos_hora_fecha_analogo extends Activity implements AdapterView.OnItemClickListener{

	ListView list;
	String[] listitem ;

	
	final String PREFERENCIAS = "mis_preferences";
	final String TAMANOFECHA = "TAMANOFECHA";
	final String extraview     = "EXTRAVISTA";
	final String extraselecion = "SELECION";
	
	SharedPreferences.Editor prefSave;
	SharedPreferences getPref; 

	/**
	 * Icons paired by index with the rows of listitem.
	 */
	Integer[] imageId = {
            R.drawable.flecha,           
            R.drawable.flecha,           
            R.drawable.flecha,
   
    };
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal);
			
		listitem = new String[] {
			getResources().getString(R.string.mensaje_color),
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
				// Same COLORFECHA selection that row 0 of the other attribute menu sends.
				intent.putExtra(extraselecion, "COLORFECHA");
		  		startActivity(intent);
		 		break;	 			
		 	case 1:
		 		pedir_tamano(TAMANOFECHA);
	 			break;
		   }

	   }
	   
	   /**
	    * Prefills the digit-only field with the saved date size, or 22 when none is saved.
	    */
	   private void pedir_tamano (final String clave)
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
				    // Empty or unparsable text arrives here as 0 and is rejected.
				    guardar_tamano(clave ,tamano);									

			    }
		   });
		
		   builder.setNegativeButton(R.string.mensaje_cancelar, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    }
		   });
	
		    dialog=builder.create();		
		    dialog.show();	
		}
		
		private void guardar_tamano (String clave,int tamano)
		{
			

			
		    // Only 5 to 299 is stored; for example, 18 is saved, while 3 or 500 shows a warning at
		    // the top and reopens the dialog.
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
		    	// Loops back until a valid size is confirmed or the dialog is cancelled.
		    	pedir_tamano(clave);
		    }
		    
			
		}
		
		/**
		 * 22 is the only fallback here, since this menu edits only the date size.
		 */
		public int leer_tamano (String clave)
		{
	
			getPref= getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
			int tamano = getPref.getInt(clave, 22);	
			return tamano;
		}

}
