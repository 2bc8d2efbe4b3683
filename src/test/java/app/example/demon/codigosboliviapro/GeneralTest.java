package app.example.demon.codigosboliviapro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralTest {

    @Test
    public void primerInicioEscribeActivacionNoYAbreActivador() throws Exception {
        General general = Robolectric.buildActivity(General.class).setup().get();

        assertEquals("no", Ayuda.activacion(general, 1));
        Intent siguiente = shadowOf(general).getNextStartedActivity();
        assertEquals(Activador.class.getName(), siguiente.getComponent().getClassName());
    }
}
