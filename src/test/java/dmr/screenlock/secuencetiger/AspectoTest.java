/*
 * Robolectric tests that change appearance settings through the menus and then check the lock
 * screen. They cover the clock type, size and colour, the lock text, fonts, the unlock sound and
 * the background image. Each test first stores a sequence and a password.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.widget.AnalogClock;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AspectoTest {

	@Before
	public void secuencia() {
		guardar_secuencia("1c,", "12");
	}

	/** Answers the latest size or text dialog; true when another dialog was opened in its place. */
	private static boolean responder(String texto) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialogo).getView()).setText(texto);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets a dialog posted in reply to the input appear before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		// Comparing by identity shows whether the input was refused and a new dialog opened.
		return ShadowAlertDialog.getLatestAlertDialog() != dialogo;
	}

	private static ColorPickerActivity elegir_color(Activity menu, int r, int g, int b) throws Exception {
		// The colour row is 1 in the text menu and 0 in the clock attribute menus.
		ColorPickerActivity selector = siguiente(fila(menu, menu instanceof Atributos_texto_bloqueo ? 1 : 0), ColorPickerActivity.class);
		((SeekBar) selector.findViewById(R.id.rojo)).setProgress(r);
		((SeekBar) selector.findViewById(R.id.verde)).setProgress(g);
		((SeekBar) selector.findViewById(R.id.azul)).setProgress(b);
		selector.findViewById(R.id.guardar).performClick();
		assertTrue(selector.isFinishing());
		return selector;
	}

	@Test
	public void reloj_digital_con_tamanos_y_color_analogo_o_ninguno() throws Exception {
		Configuracion_Hora_Fecha reloj = avanzado(7, Configuracion_Hora_Fecha.class);
		Atributos_hora_fecha atributos = siguiente(fila(reloj, 0), Atributos_hora_fecha.class);
		fila(atributos, 1);
		// Clock sizes 4 and 300 are refused with a new dialog; 60 is accepted and ends the chain.
		assertTrue(responder("4"));
		assertTrue(responder("300"));
		assertFalse(responder("60"));
		fila(atributos, 2);
		// The date size dialog follows the same rule: an empty entry is refused and 33 is
		// accepted.
		assertTrue(responder(""));
		assertFalse(responder("33"));
		// Sliders at 10, 200 and 30 pack to 0xFF0AC81E, the colour expected on both the clock and
		// the date.
		elegir_color(atributos, 10, 200, 30);
		ColorPickerActivity otra_vez = siguiente(fila(atributos, 0), ColorPickerActivity.class);
		// Reopening the picker starts from the saved colour, so the green slider reads 200.
		assertEquals(200, ((SeekBar) otra_vez.findViewById(R.id.verde)).getProgress());

		Vista_previa bloqueo = bloqueo_sin_tocar();
		DigitalClock hora = (DigitalClock) bloqueo.tablero.findViewById(R.id.reloj);
		assertEquals(60f, hora.getTextSize(), 0.01f);
		assertEquals(0xFF0AC81E, hora.getCurrentTextColor());
		TextView fecha = (TextView) bloqueo.tablero.getChildAt(bloqueo.tablero.indexOfChild(hora) + 1);
		assertEquals(33f, fecha.getTextSize(), 0.01f);
		assertEquals(0xFF0AC81E, fecha.getCurrentTextColor());

		siguiente(fila(reloj, 1), Atributos_hora_fecha_analogo.class);
		// Row 1 switches the lock to an analog clock, and row 2 removes the clock entirely.
		assertTrue(bloqueo_sin_tocar().tablero.findViewById(R.id.reloj) instanceof AnalogClock);
		fila(reloj, 2);
		assertNull(bloqueo_sin_tocar().tablero.findViewById(R.id.reloj));
	}

	@Test
	public void texto_del_bloqueo_con_su_tamano_y_color() throws Exception {
		Atributos_texto_bloqueo texto = avanzado(9, Atributos_texto_bloqueo.class);
		fila(texto, 0);
		responder("Hola");
		fila(texto, 2);
		// 300 is refused and 40 accepted, so the lock text ends up at size 40, with colour
		// 0xFFFF0000 from sliders 255, 0 and 0.
		assertTrue(responder("300"));
		assertFalse(responder("40"));
		elegir_color(texto, 255, 0, 0);

		TextView textobloqueo = bloqueo_sin_tocar().textobloqueo;
		assertEquals("Hola", textobloqueo.getText().toString());
		assertEquals(40f, textobloqueo.getTextSize(), 0.01f);
		assertEquals(0xFFFF0000, textobloqueo.getCurrentTextColor());
	}

	@Test
	public void fuentes_dus_por_defecto_serif_y_comic() throws Exception {
		Typeface dus = FontCache.get("Dus.ttf", app());
		// Without a saved FUENTE, the lock text uses Dus.ttf; assertSame works because FontCache
		// hands back the same object.
		assertSame(dus, bloqueo_sin_tocar().textobloqueo.getTypeface());
		Selecionar_Fuente fuente = avanzado(10, Selecionar_Fuente.class);
		fila(fuente, 3);
		// Row 3 is serif, and the clock gets Typeface.SERIF.
		assertSame(Typeface.SERIF, ((TextView) bloqueo_sin_tocar().tablero.findViewById(R.id.reloj)).getTypeface());
		fila(fuente, 4);
		Typeface comic = bloqueo_sin_tocar().textobloqueo.getTypeface();
		assertSame(FontCache.get("comic.ttf", app()), comic);
		assertNotSame(dus, comic);
	}

	@Test
	public void sonido_elegido_suena_al_desbloquear_y_el_silencio_no_carga_nada() throws Exception {
		Lista_Sonidos sonidos = avanzado(8, Lista_Sonidos.class);
		assertEquals(21, ((android.widget.ListView) sonidos.findViewById(R.id.list)).getAdapter().getCount());
		fila(sonidos, 3);
		Vista_previa bloqueo = bloqueo();
		// soundPool is private, so it is read by reflection.
		Field campo = Vista_previa.class.getDeclaredField("soundPool");
		campo.setAccessible(true);
		SoundPool pool = (SoundPool) campo.get(bloqueo);
		// Marks sonido3 as loaded so the simulated pool plays it when boton1 is pressed.
		shadowOf(pool).notifyResourceLoaded(R.raw.sonido3, true);
		bloqueo.boton1.performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sonido3));

		fila(sonidos, 0);
		// After silence is chosen, the lock creates no pool at all.
		assertNull(campo.get(bloqueo()));
	}

	@Test
	public void fondo_propio_o_imagen_de_la_galeria_girada() throws Exception {
		Menu_Selecionar_fondo fondo = avanzado(6, Menu_Selecionar_fondo.class);
		fila(fondo, 1);
		assertEquals(R.drawable.fondo2, shadowOf(bloqueo().tablero.getBackground()).getCreatedFromResId());

		File foto = new File(app().getFilesDir(), "foto.jpg");
		try (InputStream datos = getClass().getResourceAsStream("/foto_exif6.jpg")) {
			// A JPEG from the test resources is copied into the app's files directory so its file
			// Uri can be returned as the picker result.
			Files.copy(datos, foto.toPath());
		}
		fila(fondo, 2);
		Intent pedir = shadowOf(fondo).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pedir.getType());
		shadowOf(fondo).receiveResult(pedir, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.fondo2, shadowOf(bloqueo().tablero.getBackground()).getCreatedFromResId());
		shadowOf(fondo).receiveResult(pedir, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
		Bitmap imagen = ((BitmapDrawable) bloqueo().tablero.getBackground()).getBitmap();
		assertEquals(20, imagen.getWidth());
		// The lock is expected to show the picked file as a 20 by 40 bitmap.
		assertEquals(40, imagen.getHeight());

		BitmapFactory.Options grande = new BitmapFactory.Options();
		grande.outWidth = 3000;
		grande.outHeight = 4000;
		// A 3000 by 4000 image requested at 1080 by 1920 is expected to get a sample size of 3.
		assertEquals(3, Vista_previa.calculateInSampleSize(grande, 1080, 1920));
	}
}
