/*
 * Builds a numeric keypad of ten digit images and a cancel label inside a given RelativeLayout,
 * and checks the digits typed against an access code. On a match it plays an optional sound,
 * records permission to leave in shared preferences, tears the keypad down and stops a service.
 * The constructor lays the keys out for portrait or landscape, makes this object their click
 * listener and preloads the sound. Each click goes through onClick and then esPinCorrecto, which
 * either unlocks through desbloquear and liberarInterface or resets the entry and starts the
 * failure flash. The flash runs on a worker thread that changes the buttons' pressed state through
 * Handlers, because Android views must be changed on the thread that created them.
 */
package dmr.screenlock.secuencetiger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

/**
 * Acts as the single OnClickListener for all eleven keys, telling them apart by view id in
 * onClick.
 */
public class Teclado_numerico implements View.OnClickListener {
	
	/**
	 * The keypad only adds its own children to this container and removes them again in
	 * liberarInterface.
	 */
	private RelativeLayout Tablero;
	TextView mensaje;
	/**
	 * Container width and height in pixels, the base for every margin and key size computed in the
	 * two layout methods.
	 */
	private int ancho;
	private int alto;
	/**
	 * Vibration lengths in ms: vibracionCorta is the short buzz for each accepted digit, and
	 * vibracionLarga is the long buzz for a failed or cancelled entry.
	 */
	private static int vibracionCorta=30;
	private static int vibracionLarga=90;
	
    /**
     * One-based index into SONIDOS chosen by the caller; 0 means no unlock sound, so no SoundPool
     * is created.
     */
    private int sonido;
    /**
     * Set from the SoundPool load callback, so it stays false until the sample has finished
     * loading; desbloquear skips playback while it is false.
     */
    private boolean soundLoaded;
    private int soundID;
    /**
     * Name of the private preferences file where desbloquear stores ESTADO_PERMISO_SALIR.
     */
    final String PREFERENCIAS = "mis_preferences";
   
	
	 private SoundPool soundPool;
	 
	 /**
	  * Raw sound resources; entry k-1 is loaded for sonido k, so valid nonzero values run from 1
	  * to 20.
	  */
	 Integer[] SONIDOS = {R.raw.sonido1,R.raw.sonido2,R.raw.sonido3,
			                  R.raw.sonido4,R.raw.sonido5,R.raw.sonido6,
							  R.raw.sonido7,R.raw.sonido8,R.raw.sonido9,
							  R.raw.sonido10,R.raw.sonido11,R.raw.sonido12,
							  R.raw.sonido13,R.raw.sonido14,R.raw.sonido15,
							  R.raw.sonido16,R.raw.sonido17,R.raw.sonido18,
							  R.raw.sonido19,R.raw.sonido20
							  
			                 };


    
	private Context contexto;
	boolean esVertical;
	
	ImageView num0;
	ImageView num1;
	ImageView num2;
	ImageView num3;
	ImageView num4;
	ImageView num5;
	ImageView num6;
	ImageView num7;
	ImageView num8;
	ImageView num9;
	
	TextView cancelar;
	TextView code;
	
	/**
	 * codigoAcceso is the expected code; PIN collects the digits typed so far and is reset to
	 * empty on cancel or after a wrong full-length entry.
	 */
	private String codigoAcceso;
	private String PIN;
	
    private Vibrator vibrador;    // Vibrador de botones

    SharedPreferences getPref;    // preferencias de usuario
    private SharedPreferences.Editor prefSave;      
        
	Teclado_numerico(RelativeLayout tablero,Context contexto,int ancho,
			         int alto,boolean esVertical,String codigoAcceso,
			         int sonido, int vibracion)
	{
		Tablero= tablero;
		this.ancho=ancho;
		this.alto=alto;
		this.esVertical=esVertical;
		this.contexto=contexto;
		this.codigoAcceso=codigoAcceso;
		this.sonido = sonido;
		
		// Both layout methods create the key views, so one of them must run before
		// asignarEscuchador, which dereferences every key field.
		if(esVertical)
		{
		 mostrarNumerosVertical();
		}
		else
		{
		 mostrarNumerosHorizontal();
		}
		
		asignarEscuchador();
		
		vibrador = (Vibrator)contexto.getSystemService(Context.VIBRATOR_SERVICE);
		
		PIN="";
		
       // With sonido 0 the pool and soundID stay unset, and the false flag keeps desbloquear from
       // touching them.
       if (sonido == 0)
	    {
		 soundLoaded=false;
	    }
	    else
	     {
	      // carga del sonido de desbloqueo
		  soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
	      // Loading is asynchronous, so the flag is raised from the completion callback rather
	      // than right after load returns.
	      soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		   {
		     @Override
		     public void onLoadComplete(SoundPool soundPool, int sampleId,
				                        int status) 
		     {
			  soundLoaded = true;
		     }
		   });
		   // For sonido 3 this loads SONIDOS[2]; a negative value or one above 20 indexes outside
		   // the array and throws ArrayIndexOutOfBoundsException.
		   soundID = soundPool.load(contexto, SONIDOS[sonido-1], 1);
	     }		
	}
	
	/**
	 * Landscape layout: a three-column grid of equal square keys anchored on num2 in the centre
	 * column, with the prompt and masked code at the top and cancel at the bottom right.
	 */
	private void mostrarNumerosHorizontal() {
		LayoutParams params;
		
		// Key size and column spacing are fixed from this first margin; the landscape override
		// below changes margen only after MargenCentrar is computed, so it moves the text views
		// but not the key size.
		int margen=(int)(0.1*ancho);
		// Three columns share the width left after two margins: with ancho 1000, margen 100 gives
		// MargenCentrar 266, tamano 186 and margenHorizontal 79, so one column step is a key plus
		// its gap.
		int MargenCentrar=(ancho-2*margen)/3;
		
		int tamano=(int)(MargenCentrar*0.7);
		int margenHorizontal=(int)(MargenCentrar*0.3);
		int margenSuperiorCentro=(int)(0.2*ancho);
		
		// Always true here, since the constructor calls this method only for landscape; it sets a
		// smaller text margin and a top offset taken from the height, for example 0.10 of 600 is
		// 60 pixels.
		if (!esVertical)
		{
			margen=(int)(0.04*ancho);
			margenSuperiorCentro=(int)(0.10*alto);
		}
		
		// num2 is added first because the other keys are positioned relative to its id, which
		// anchors the middle column.
		num2=new ImageView(contexto);
		num2.setImageResource(R.drawable.num2);
		num2.setClickable(true);
		num2.setId(R.id.numero2);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro;
		Tablero.addView(num2,params);
		
		num1=new ImageView(contexto);
		num1.setImageResource(R.drawable.num1);
		num1.setClickable(true);
		num1.setId(R.id.numero1);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.LEFT_OF,num2.getId());
		params.topMargin=margenSuperiorCentro;
		params.rightMargin=margenHorizontal;
		Tablero.addView(num1,params);
		
		num3=new ImageView(contexto);
		num3.setImageResource(R.drawable.num3);
		num3.setClickable(true);
		num3.setId(R.id.numero3);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro;
		params.leftMargin=margenHorizontal;
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num3,params);
		
		num4=new ImageView(contexto);
		num4.setImageResource(R.drawable.num4);
		num4.setClickable(true);
		num4.setId(R.id.numero4);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		// Aligning right edges with num1 puts 4 and 7 in the left column.
		params.addRule(RelativeLayout.ALIGN_RIGHT,num1.getId());
		Tablero.addView(num4,params);
		
	
		num5=new ImageView(contexto);
		num5.setImageResource(R.drawable.num5);
		num5.setClickable(true);
		num5.setId(R.id.numero5);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		Tablero.addView(num5,params);
		
		num6=new ImageView(contexto);
		num6.setImageResource(R.drawable.num6);
		num6.setClickable(true);
		num6.setId(R.id.numero6);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		params.leftMargin=margenHorizontal;
		// 6 and 9 take the right column by sitting to the right of num2, as 3 does.
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num6,params);
		
		num7=new ImageView(contexto);
		num7.setImageResource(R.drawable.num7);
		num7.setClickable(true);
		num7.setId(R.id.numero7);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		params.addRule(RelativeLayout.ALIGN_RIGHT,num1.getId());
		Tablero.addView(num7,params);
		
		
		num8=new ImageView(contexto);
		num8.setImageResource(R.drawable.num8);
		num8.setClickable(true);
		num8.setId(R.id.numero8);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		Tablero.addView(num8,params);
		
		num9=new ImageView(contexto);
		num9.setImageResource(R.drawable.num9);
		num9.setClickable(true);
		num9.setId(R.id.numero9);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		params.leftMargin=margenHorizontal;
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num9,params);
		
	
		num0=new ImageView(contexto);
		num0.setImageResource(R.drawable.num0);
		num0.setClickable(true);
		num0.setId(R.id.numero0);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		params.leftMargin=margenHorizontal;
		// In landscape, 0 becomes a fourth key on the third row to the right of 9, so the grid
		// needs only three rows of height.
		params.addRule(RelativeLayout.RIGHT_OF,num9.getId());
		Tablero.addView(num0,params);
		
		mensaje=new TextView(contexto);
		mensaje.setText(R.string.mensaje_ingrese_codigo_acceso);
		mensaje.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The prompt sits at 0.3 of the margin and the masked code at 1.8, both above the first
		// key row.
		params.topMargin=(int)(margen*0.3);
		Tablero.addView(mensaje,params);
		
		code=new TextView(contexto);
		code.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=(int)(margen*1.8);
		Tablero.addView(code,params);
		
		
		cancelar=new TextView(contexto);
		cancelar.setText(R.string.mensaje_cancelar);
		cancelar.setId(R.id.cancel);
		cancelar.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Cancel is pinned to the bottom right corner, inset by one margin on each side.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin=margen;
		params.rightMargin=margen;
		Tablero.addView(cancelar,params);		
	}

	/**
	 * Portrait layout on the same grid scheme: ancho 1000 and alto 1600 give margen 80,
	 * MargenCentrar 280, tamano 196, margenHorizontal 84 and a first row at 400, with rows every
	 * 280 pixels.
	 */
	private void mostrarNumerosVertical() {
		LayoutParams params;
		
		int margen=(int)(0.08*ancho);
		int MargenCentrar=(ancho-2*margen)/3;
		
		int tamano=(int)(MargenCentrar*0.7);
		int margenHorizontal=(int)(MargenCentrar*0.3);
		int margenSuperiorCentro=(int)(0.25*alto);
		
		num2=new ImageView(contexto);
		num2.setImageResource(R.drawable.num2);
		num2.setClickable(true);
		num2.setId(R.id.numero2);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro;
		Tablero.addView(num2,params);
		
		num1=new ImageView(contexto);
		num1.setImageResource(R.drawable.num1);
		num1.setClickable(true);
		num1.setId(R.id.numero1);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.LEFT_OF,num2.getId());
		params.topMargin=margenSuperiorCentro;
		params.rightMargin=margenHorizontal;
		Tablero.addView(num1,params);
		
		num3=new ImageView(contexto);
		num3.setImageResource(R.drawable.num3);
		num3.setClickable(true);
		num3.setId(R.id.numero3);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro;
		params.leftMargin=margenHorizontal;
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num3,params);
		
		num4=new ImageView(contexto);
		num4.setImageResource(R.drawable.num4);
		num4.setClickable(true);
		num4.setId(R.id.numero4);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		params.addRule(RelativeLayout.ALIGN_RIGHT,num1.getId());
		Tablero.addView(num4,params);
		
	
		num5=new ImageView(contexto);
		num5.setImageResource(R.drawable.num5);
		num5.setClickable(true);
		num5.setId(R.id.numero5);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		Tablero.addView(num5,params);
		
		num6=new ImageView(contexto);
		num6.setImageResource(R.drawable.num6);
		num6.setClickable(true);
		num6.setId(R.id.numero6);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+MargenCentrar;
		params.leftMargin=margenHorizontal;
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num6,params);
		
		num7=new ImageView(contexto);
		num7.setImageResource(R.drawable.num7);
		num7.setClickable(true);
		num7.setId(R.id.numero7);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		params.addRule(RelativeLayout.ALIGN_RIGHT,num1.getId());
		Tablero.addView(num7,params);
		
		
		num8=new ImageView(contexto);
		num8.setImageResource(R.drawable.num8);
		num8.setClickable(true);
		num8.setId(R.id.numero8);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		Tablero.addView(num8,params);
		
		num9=new ImageView(contexto);
		num9.setImageResource(R.drawable.num9);
		num9.setClickable(true);
		num9.setId(R.id.numero9);
		params=new LayoutParams(tamano,tamano);
		params.topMargin=margenSuperiorCentro+2*MargenCentrar;
		params.leftMargin=margenHorizontal;
		params.addRule(RelativeLayout.RIGHT_OF,num2.getId());
		Tablero.addView(num9,params);
		
	
		num0=new ImageView(contexto);
		num0.setImageResource(R.drawable.num0);
		num0.setClickable(true);
		num0.setId(R.id.numero0);
		params=new LayoutParams(tamano,tamano);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Portrait puts 0 alone, centred on a fourth row three steps below the first, at 1240 in
		// the example above.
		params.topMargin=margenSuperiorCentro+3*MargenCentrar;
		Tablero.addView(num0,params);
		
		
		
		mensaje=new TextView(contexto);
		mensaje.setText(R.string.mensaje_ingrese_codigo_acceso);
		mensaje.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The prompt sits one margin from the top and the masked code two margins down, both above
		// the grid.
		params.topMargin=margen;
		Tablero.addView(mensaje,params);
		
		code=new TextView(contexto);
		code.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin=margen*2;
		Tablero.addView(code,params);
		
		
		
		cancelar=new TextView(contexto);
		cancelar.setText(R.string.mensaje_cancelar);
		cancelar.setId(R.id.cancel);
		cancelar.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin=margen;
		params.rightMargin=margen;
		Tablero.addView(cancelar,params);		
	}
	
	/**
	 * Registers this object on all ten digits and on cancel; liberarInterface undoes exactly these
	 * registrations.
	 */
	private void asignarEscuchador() {
		
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		num0.setOnClickListener(this);
		cancelar.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each digit case appends its digit to PIN, adds one masked mark to the display and then
		// checks the entry; ids not listed are ignored.
		switch (v.getId())
		{
		case R.id.numero0:
			PIN=PIN+"0";
			// The display shows a star and two spaces per digit, never the digit itself.
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
			
		case R.id.numero1:
			PIN=PIN+"1";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
			
		case R.id.numero2:
			PIN=PIN+"2";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero3:
			PIN=PIN+"3";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero4:
			PIN=PIN+"4";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero5:
			PIN=PIN+"5";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero6:
			PIN=PIN+"6";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero7:
			PIN=PIN+"7";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero8:
			PIN=PIN+"8";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		case R.id.numero9:
			PIN=PIN+"9";
			code.setText(code.getText()+"*  ");
			esPinCorrecto();
			break;
		// Cancel clears the entry and gives the same button flash and long vibration as a wrong
		// code.
		case R.id.cancel:
			PIN="";
			code.setText("");
			mHandler_intento.sendEmptyMessage(0);
			vibrador.vibrate(vibracionLarga);
			break;
		}
		
	}

	/**
	 * Runs after every digit: an exact match unlocks, an unequal entry as long as the code or
	 * longer resets, and a shorter one only gets a brief buzz. With code 1234, typing 1, 2 and 3
	 * buzzes three times; then 5 makes 1235, which is full length and unequal, so the entry clears
	 * and the failure alert runs. A correct entry gets no vibration.
	 */
	private void esPinCorrecto() {
	  if (codigoAcceso.equals(PIN))
	    desbloquear();
	  else
	   if (PIN.length() >= codigoAcceso.length())
		{
		 PIN="";
		 // limpiando el texto
		 code.setText("");
		 // alerta de intento fallido 
         mHandler_intento.sendEmptyMessage(0);
		 
         // vibración larga
         vibrador.vibrate(vibracionLarga); 
		}
	   else
	   {
		// vibración corta
		vibrador.vibrate(vibracionCorta); 
	   }
	}
	
    /**
     * Unlock sequence: play the optional sound, grant exit permission in memory and in
     * preferences, dismantle the keypad, then stop the service.
     */
    private void desbloquear() 
    { 	
      // Recuperando el volumen actual de música
	  // y aplicándolo al sonido de la app
	 AudioManager audioManager = 
       (AudioManager) contexto.getSystemService(Context.AUDIO_SERVICE);
	 
	 float actualVolume = audioManager
	    .getStreamVolume(AudioManager.STREAM_MUSIC);
	 float maxVolume = audioManager
	    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	 // The sample plays at the music stream's current level expressed as a fraction, so 7 of 15
	 // gives about 0.47 on both channels.
	 float volume = actualVolume / maxVolume;
      
     // With sonido 0, or while the load is still pending, unlocking goes ahead silently.
     if (soundLoaded)
	 {
	  soundPool.play(soundID, volume, volume, 1, 0, 1.0f);
	 }
      
      	
	 // The exit permission goes to Servicio and is also written to preferences; commit writes
	 // synchronously, so the flag is stored before the service is stopped.
	 Servicio.permiso_salir(true);
	 getPref=contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
	 prefSave=getPref.edit();
	 prefSave.putBoolean("ESTADO_PERMISO_SALIR", true);
	 prefSave.commit();
     
     // The keypad is dismantled before stopService, so no further clicks reach this object.
     liberarInterface();  
     
     // matando el servicio manualmente
     Intent i = new Intent(contexto,Vista_previa.class);
     // Stops the service named by the Vista_previa class through the stored context.
     contexto.stopService(i);
	}

    /**
     * Detaches the listeners, removes all thirteen views from Tablero and drops the references;
     * afterwards the key fields are null, so onClick and selecionar_estado_botones must not run
     * again on this instance.
     */
    private void liberarInterface()
    {
	 num1.setOnClickListener(null);
	 num2.setOnClickListener(null);
	 num3.setOnClickListener(null);
	 num4.setOnClickListener(null);
	 num5.setOnClickListener(null);
	 num6.setOnClickListener(null);
	 num7.setOnClickListener(null);
	 num8.setOnClickListener(null);
	 num9.setOnClickListener(null);
	 num0.setOnClickListener(null);
	 cancelar.setOnClickListener(null);
	 	
	 Tablero.removeView(num1);
	 Tablero.removeView(num2);
	 Tablero.removeView(num3);
	 Tablero.removeView(num4);
	 Tablero.removeView(num5);
	 Tablero.removeView(num6);
	 Tablero.removeView(num7);
	 Tablero.removeView(num8);
	 Tablero.removeView(num9);
	 Tablero.removeView(num0);
	 
	 Tablero.removeView(code);
	 Tablero.removeView(cancelar);
	 Tablero.removeView(mensaje);
	 
	 num1=null;
	 num2=null;
	 num3=null;
	 num4=null;
	 num5=null;
	 num6=null;
	 num7=null;
	 num8=null;
	 num9=null;
	 num0=null;
	 cancelar=null;
	 code=null;
	 mensaje=null;
	}


	/**
	 * A Handler built without a Looper argument binds to the thread that constructs this object,
	 * so its messages run there; this one starts the failure flash.
	 */
	Handler mHandler_intento = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	       gestor_alerta_intento();
	    }
	};
	
	
	
	
	/**
	 * This handler and the next switch all digit keys into and out of the pressed look on the
	 * handler's thread, where the views may be changed.
	 */
	Handler mHandler_estadobotones_true = new Handler() {
	      @Override
	     public void handleMessage(Message msg) 
	      {
	    	 selecionar_estado_botones(true);
	       }
	    };

	Handler mHandler_estadobotones_false = new Handler() {
	   @Override
	       public void handleMessage(Message msg) 
	       {
	    	 selecionar_estado_botones(false);
	         }
	   };   

	    /**
	     * Only the ten digits change state; cancel is left as it is.
	     */
	    private void selecionar_estado_botones(boolean estado)
	     {
	       num1.setPressed(estado);
		   num2.setPressed(estado);
		   num3.setPressed(estado);
		   num4.setPressed(estado);
		   num5.setPressed(estado);
		   num6.setPressed(estado);
		   num7.setPressed(estado);
		   num8.setPressed(estado);
		   num9.setPressed(estado);
		   num0.setPressed(estado);
	     }		

		/**
		 * Runs the flash on a separate thread so the 250 ms wait does not block input: it posts
		 * pressed, sleeps, then posts released, which makes every digit key blink for about a
		 * quarter of a second.
		 */
		private void gestor_alerta_intento()
		 {
		  Thread mythread = new Thread() 
		  {
		     @Override
		     public void run() 
		     {
		       try 
		        {
		         System.out.println("cambiando estado botones");
		         mHandler_estadobotones_true.sendEmptyMessage(0);
		         sleep(250);
		         mHandler_estadobotones_false.sendEmptyMessage(0);
		        } 
		        catch (Exception e) 
		        {   }
		       }
		  };
		  mythread.start();
		 }
	    
	   
}
