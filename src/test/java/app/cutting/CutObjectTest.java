package app.cutting;

import static app.core.holder.TestApp.assertBounds;
import static org.junit.Assert.assertEquals;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CutObjectTest {

    @Test
    public void moveScaleAndRotateKeepBounds() {
        Utils.app = (Global) RuntimeEnvironment.getApplication();
        Global.preferences = Utils.app.getSharedPreferences("my_preferences", 0);
        CutObject part = new CutObject();
        for (double[] p : new double[][]{{0, 0}, {20, 0}, {20, 10}, {0, 10}, {0, 0}}) {
            Movement movement = new Movement();
            movement.gCode = 1;
            movement.command = "G01";
            movement.endPoint.set(p[0], p[1], 0);
            part.addMovement(movement);
        }
        // Rebasing puts the position at the centre and leaves the drawing where it was.
        part.updateMovementBounds(new Matrix4());
        part.updateProgramBounds();
        assertEquals(10, part.getPositionX(), 1e-6);
        assertEquals(5, part.getPositionY(), 1e-6);
        assertBounds(part, 0, 0, 20, 10);

        part.translateBy(5, 5, 0);
        assertBounds(part, 5, 5, 25, 15);

        // Scaled twice and turned a quarter about its centre (15, 10).
        part.setScale(2);
        part.rotation = Math.PI / 2;
        part.updateProgramBounds();
        assertBounds(part, 5, -10, 25, 30);

        // Baking the transform into the movements keeps the bounds and resets scale and rotation.
        part.updateMovementBounds(new Matrix4());
        part.updateProgramBounds();
        assertBounds(part, 5, -10, 25, 30);
        assertEquals(1, part.getScale(), 0);
        assertEquals(0, part.rotation, 0);
    }
}
