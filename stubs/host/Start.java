/*
 * Stand-in for the Android device: Robolectric hosts the app here. Starts the SQL Server stand-in
 * (sqlserver.StandInServer), then the app as the launcher does (the manifest's MAIN/LAUNCHER entry,
 * Globals as the application) and draws its first screen into target/start.png.
 * Run: mvn test -Dtest=Start [-Dport=1433 -Dsqluser=TEST1 -Dsqlpw=test]
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.h2.tools.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Server server = sqlserver.StandInServer.start(Integer.getInteger("port", 1433),
                System.getProperty("sqluser", "TEST1"), System.getProperty("sqlpw", "test"));
        System.out.println("SQL Server stand-in: " + server.getURL() + ", database DBAEWWS");
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            View screen = Robolectric.buildActivity(activity, launcher).setup().get().getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("First screen of " + launcher.getComponent().getClassName() + ": " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
