/*
 * Robolectric tests for changing the account avatar. A @Before step grants storage permission and
 * writes a 400x300 PNG into the app's files directory. Helpers tap the avatar and its gallery
 * button, capture the ACTION_PICK intent, and return that picture as the activity result. The
 * first test follows the pick through cropping, upload and display on the account screen and the
 * "me" tab. The others check that a result arriving after the screen is recreated still uploads,
 * and that with the server stopped a failure toast appears and the default avatar stays.
 */
package com.calmeto.ups.activity;

import static com.calmeto.ups.Jobs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdminInfoActivityTest {

    /**
     * failedUploadSaysSoAndKeepsTheAvatar reaches the server through this rule's field to stop it
     * before the pick.
     */
    @Rule
    public Jobs jobs = new Jobs();

    private File picture;

    /** A 400x300 picture in the gallery; storage access granted. */
    @Before
    public void pictureInTheGallery() throws Exception {
        // Granted up front so the flow never stops at a permission request; the first test later
        // reads the crop back from external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 400x300 source is not square, so the 150x150 file checked later comes from a real cut
        // and scale.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2080E0));
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        // Kept in the app's files directory, which Uri.fromFile can point the screen at.
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        ImageIO.write(image, "png", picture);
    }

    /** Taps the avatar, then "gallery", and picks the picture in the gallery that opens. */
    private void pickPicture(AdminInfoActivity admin) {
        pickIn(admin, openGallery(admin));
    }

    /** Taps the avatar, then "gallery"; returns the gallery's intent. */
    private static Intent openGallery(AdminInfoActivity admin) {
        Jobs.tap(admin.findViewById(R.id.admin_img));
        Jobs.tap(admin.findViewById(R.id.admin_btn_gallery));
        // Robolectric records the request code used with startActivityForResult together with this
        // intent.
        Intent gallery = shadowOf(admin).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        return gallery;
    }

    private void pickIn(AdminInfoActivity admin, Intent gallery) {
        // receiveResult finds the request code by this exact intent, so the reply must be paired
        // with the intent from openGallery for onActivityResult to see the gallery request.
        shadowOf(admin).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The picture Picasso put in the view, or null while it shows the default. */
    private static Bitmap loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Matched by simple class name, so any other drawable, such as the layout's default, gives
        // null; failedUploadSaysSoAndKeepsTheAvatar relies on that null.
        return drawable.getClass().getSimpleName().equals("PicassoDrawable") ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void avatarIsCroppedUploadedSavedAndShownRoundOnBothScreens() throws Exception {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        Jobs.tap(main.findViewById(R.id.about_me_rl));
        // Built from the intent MainActivity started, so the screen gets the same extras it would
        // get in the app.
        AdminInfoActivity admin = Robolectric.buildActivity(AdminInfoActivity.class, Jobs.nextStarted(main)).setup().get();
        assertEquals(admin.getString(R.string.admin_title), text(admin, R.id.tv_title));

        pickPicture(admin);
        // The success toast marks the end of crop and upload, so the file and the server can be
        // checked after it.
        Jobs.waitUntil(() -> admin.getString(R.string.admin_update_pic_success).equals(Jobs.toast()));

        // Exactly one file in SmartClientEss means the pick produced a single crop.
        File[] cropped = new File(Environment.getExternalStorageDirectory(), "SmartClientEss").listFiles();
        assertEquals(1, cropped.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without decoding
        // the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped[0].getPath(), size);
        assertEquals(150, size.outWidth);
        assertEquals(150, size.outHeight);
        // The account's photo is now the upload, served by the stand-in.
        try (InputStream served = new URL("http://127.0.0.1:8088/img/1_s.jpg").openStream()) {
            // Byte-for-byte equality shows the server stores the cropped file unchanged.
            assertArrayEquals(Files.readAllBytes(cropped[0].toPath()), served.readAllBytes());
        }

        ImageView adminImg = admin.findViewById(R.id.admin_img);
        ImageView meImg = main.findViewById(R.id.me_img_iv);
        Jobs.waitUntil(() -> {
            // Picasso hands its results over after a delay on the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Both the account screen and MainActivity's "me" tab must now hold a Picasso bitmap.
            return loaded(adminImg) != null && loaded(meImg) != null;
        });
        // Fitted to each view (the round cut is not drawn in Robolectric's legacy graphics).
        assertEquals(adminImg.getWidth(), loaded(adminImg).getWidth());
        assertEquals(meImg.getWidth(), loaded(meImg).getWidth());
    }

    @Test
    public void pickGoesOnWhenTheScreenIsRecreatedWhileTheGalleryIsOpen() {
        Jobs.login("demo", "demo1234");
        ActivityController<AdminInfoActivity> screen = Robolectric.buildActivity(AdminInfoActivity.class).setup();
        Intent gallery = openGallery(screen.get());
        // recreate() destroys the activity and builds a new instance; the result for the gallery
        // request started by the old instance goes to the new one.
        AdminInfoActivity admin = screen.recreate().get();
        pickIn(admin, gallery);
        Jobs.waitUntil(() -> admin.getString(R.string.admin_update_pic_success).equals(Jobs.toast()));
    }

    @Test
    public void failedUploadSaysSoAndKeepsTheAvatar() {
        Jobs.login("demo", "demo1234");
        AdminInfoActivity admin = Robolectric.buildActivity(AdminInfoActivity.class).setup().get();
        // Stopped after the screen has opened but before the pick, so only the upload can fail.
        jobs.server.stop();

        pickPicture(admin);
        Jobs.waitUntil(() -> admin.getString(R.string.admin_upload_failed).equals(Jobs.toast()));
        // A null bitmap means the view still shows its default image.
        assertNull(loaded(admin.findViewById(R.id.admin_img)));
    }
}
