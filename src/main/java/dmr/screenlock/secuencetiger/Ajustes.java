/*
 * Settings screen that turns the lock on or off, opens advanced settings, starts a preview, and
 * shows a banner ad and a full-screen ad. On creation it first checks that a stored sequence
 * exists and sends the user to Home if not. It then loads the saved on/off flag from
 * mis_preferences and syncs the checkbox to it. The label, the image button and the checkbox all
 * toggle one state, and each toggle saves estado_activar and then calls iniciar_servicio or
 * parar_servicio. getPref must be loaded by inicializar before any of these, or onDestroy, run.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appjolt.sdk.Appjolt;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Ajustes extends Activity {
	
	/**
	 * Name of the preferences file; Ajustes_avanzados and the size screens open the same file by
	 * this literal name, so all of them share its keys.
	 */
	final String PREFERENCIAS = "mis_preferences";
	/**
	 * Key for the on/off state; it is rewritten on every toggle and again in onDestroy.
	 */
	final String ESTADO_CHEK = "estado_chek";
	/**
	 * Assigned only in inicializar; iniciar_servicio, parar_servicio and onDestroy all call edit()
	 * on it, so inicializar has to run first.
	 */
	SharedPreferences getPref;
	SharedPreferences.Editor prefSave;
	/**
	 * Mirrors the checkbox; it starts false, which is also the value used when nothing is stored
	 * yet.
	 */
	boolean estado_activar;
	
	
	private AdView adView; 
	
	private InterstitialAd interstitial;
	/**
	 * While false, the interstitial is shown as soon as it finishes loading.
	 */
	private boolean interstitialCanceled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Appjolt.init(this);
		setContentView(R.layout.activity_ajustes);
		
		// Runs before any ad or view setup; if the sequence is missing it launches Home, and this
		// screen still finishes building underneath.
		verificar_secuencia();
		
		// Creando anuncio completo
		   interstitial = new InterstitialAd(this);
		   interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID"); 
		   AdRequest adRequestfullscreen = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		   // Loading only starts here; the listener attached further down shows the ad once it
		   // arrives.
		   interstitial.loadAd(adRequestfullscreen);	
		
		
		
	       adView = new AdView(this);
	       adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	       adView.setAdSize(AdSize.BANNER);  
	       LinearLayout layout =  (LinearLayout)findViewById(R.id.anuncio);
	       // The banner goes inside the layout's anuncio container, which must be a LinearLayout
	       // or the cast fails.
	       layout.addView(adView); 
	       AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
	       adView.loadAd(adRequest);
	       
	       interstitial.setAdListener(new AdListener() {
	    	   public void onAdLoaded() {
	    		   
	    		   // Shows the full-screen ad the moment it loads unless the flag is set; load
	    		   // failures are ignored.
	    		   if(!interstitialCanceled)
	    		    	{  		    		
	    		          
	    		        	interstitial.show();  		    		       

	    		    	}
	    		   
	    	   }
	    	   
	    	   public void onAdFailedToLoad(int errorCode) {
	    		   }
	    	   
	       });
		
	       // Must come after setContentView, because it looks up the checkbox, and before the
	       // listeners, so the stored state is applied before any toggle.
	       inicializar ();
	       
	       final ImageButton vista_previa = (ImageButton) findViewById(R.id.vista_previa);
	       final ImageButton cambiar_secuencia = (ImageButton) findViewById(R.id.cambiar_secuencia);
	       final ImageButton activar_desactivar = (ImageButton) findViewById(R.id.activar_desactivar); 
	       final TextView Texactivar = (TextView) findViewById(R.id.Texactivar);
	       final TextView Texcambiarsecuencia = (TextView) findViewById(R.id.Texcambiarsecuencia);
	       final TextView Texvistaprevia = (TextView) findViewById(R.id.Texvistaprevia);
	       
	       final CheckBox check_activar = (CheckBox)findViewById(R.id.chek);
	
	       
	       
	       // The label flips the checkbox itself and then saves and applies the new state; for
	       // example, unchecked becomes checked, estado_activar becomes true and iniciar_servicio
	       // runs.
	       Texactivar.setOnClickListener(new View.OnClickListener() { 
	    	   public void  onClick(View v){
		    	    if (check_activar.isChecked())
		    	    {
		    	    	check_activar.setChecked(false);
		    	    	estado_activar = false;
		    	    	parar_servicio();
		    	    }
		    	    else
		    	    {
		    	    	check_activar.setChecked(true);
		    	    	estado_activar = true;
		    	    	iniciar_servicio();
		    	    }
	    	    }
	       });
	       
	       Texcambiarsecuencia.setOnClickListener(new View.OnClickListener() { 
		    	public void  onClick(View v){
		    		cambiar_sec ();
		    	}
		   });
	       
	       Texvistaprevia.setOnClickListener(new View.OnClickListener() { 
			    public void  onClick(View v){
			    	lanzar_vista_previa ();
			    }
	       });
	       	       
	       // Same toggle as the label, for the image button.
	       activar_desactivar.setOnClickListener(new View.OnClickListener() { 
	    	   public void  onClick(View v){
		    	    if (check_activar.isChecked())
		    	    {
		    	    	check_activar.setChecked(false);
		    	    	estado_activar = false;
		    	    	parar_servicio();
		    	    }
		    	    else
		    	    {
		    	    	check_activar.setChecked(true);
		    	    	estado_activar = true;
		    	    	iniciar_servicio();
		    	    }
	    	    }
	       });
	       
	       
	      // By the time this runs the click has already toggled the box, so isChecked gives the
	      // new state and the branch only applies it.
	      check_activar.setOnClickListener(new View.OnClickListener() {

				public void  onClick(View v){
					
					if (check_activar.isChecked()) 
					{
						check_activar.setChecked(true);
						estado_activar = true;
						iniciar_servicio();
					}
					else
					{
						check_activar.setChecked(false);
						estado_activar = false;
						parar_servicio();
					}
				}
			});
	
	       cambiar_secuencia.setOnClickListener(new View.OnClickListener() { 
		    	public void  onClick(View v){
		    		cambiar_sec ();
		    	}
		   });
	       
		 vista_previa.setOnClickListener(new View.OnClickListener() { 
			    public void  onClick(View v){
			    	lanzar_vista_previa ();
			    }
	       });
		

		
	}
	
	public void iniciar_servicio ()
	{
		// Also sets ESTADO_PERMISO_SALIR to true, which parar_servicio leaves unchanged; commit
		// writes synchronously before the service is started.
		prefSave = getPref.edit();	
		prefSave.putBoolean("ESTADO_PERMISO_SALIR", true);
		prefSave.putBoolean(ESTADO_CHEK, estado_activar);
		prefSave.commit();

		
		Intent i = new Intent(this,Servicio.class);
		// A NullPointerException from starting the service or from activar is printed and
		// swallowed, and the preferences are already saved by then.
		try {
			startService(i);
			Recibir_evento_screenON.activar(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * Saves the off state and switches off the screen-on receiver through activar(false); no
	 * stopService call is made here.
	 */
	public void parar_servicio ()
	{
		prefSave = getPref.edit();	
		prefSave.putBoolean(ESTADO_CHEK, estado_activar);
		prefSave.commit();
		
		
		try {
			Recibir_evento_screenON.activar(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Vista_previa is launched with startService, so it runs as a service, not as an activity.
	 */
	public void lanzar_vista_previa ()
	{
		Intent intent = new Intent(this,Vista_previa.class);
	    startService(intent);
	}
	
	public void cambiar_sec ()
	{
		Intent intent = new Intent(this,Ajustes_avanzados.class);
	    startActivity(intent);
	}
	
	private void inicializar ()
	{
		// Opens the private file shared by name with the other screens; the stored flag falls back
		// to the field's current value, which is false on a fresh start.
		getPref = this.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		estado_activar= getPref.getBoolean(ESTADO_CHEK, estado_activar);
		
		final CheckBox check_activar = (CheckBox)findViewById(R.id.chek);
		
		// Only the stored-on case is acted on: if the saved value is true and the box is
		// unchecked, the box is checked and the service started; a stored false leaves the layout
		// as it is.
		if (check_activar.isChecked()==false && estado_activar)
		{
			check_activar.setChecked(true);
			iniciar_servicio ();
		}
		
	}
	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise it does nothing.
	 */
	public void displayInterstitial() {
		
		// Si se encarga un anuncio completo, muéstralo.
		if (interstitial.isLoaded()){
			interstitial.show();
		}
	} 
	
	
	public  void onBackPressed()
	{
	    super.onBackPressed();

	}
	
	/**
	 * Pauses the banner while the screen is hidden; onResume resumes it.
	 */
	@Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first

        // Pause the AdView.
        adView.pause();
        
    }
	
	/**
	 * Releases the banner, then saves estado_activar once more so the last toggle is kept.
	 */
	protected void onDestroy() {
        super.onDestroy(); // When an Activity is destroyed, the framework calls this method.      
    
            // Call the destroy method on your Ad Views.
        adView.destroy();
        prefSave = getPref.edit();	
		prefSave.putBoolean(ESTADO_CHEK, estado_activar);
		prefSave.commit();
        
    }
	
	protected void onResume()
	  {
	    super.onResume();
	    adView.resume();
	    System.out.println("MOSTRANDO ANUNCIO COMPLETO DESDE ONRESUME");
	    	
	  }
	
	/**
	 * Reads only the first line of the stored sequence file from internal storage. An empty line
	 * opens Home. A missing file, a read error, or an empty file (readLine returns null, so equals
	 * throws) all reach the catch, which also opens Home.
	 */
	public void verificar_secuencia ()
	{

		try{
			String contenido;
			BufferedReader fin =
				new BufferedReader(
						new InputStreamReader(
								openFileInput("secuencia_almacenada.txt")));
			contenido = fin.readLine();
 
			fin.close();
 
			if ( contenido.equals("") )  {
				Intent intento = new Intent(this, Home.class);
				startActivity(intento);
			}
		}catch (Exception ex){
			Intent intento = new Intent(this, Home.class);
			startActivity(intento);
			Log.e("Ficheros", "Error al leer fichero desde memoria interna");
		}				
		
	}

	
	

}
