/*
 * Exercises the poster editors PhosterActivity and NewPhosterActivity after PosterAgent logs in an
 * agent. It covers the overlay chosen by template number, the agent's name, phone and QR code,
 * adding a property through ChoicePropertiesActivity, editing it in a popup, choosing or taking a
 * picture, and saving. Editors open through PosterAgent.start with intents built by open and
 * template, and a chosen property reaches the editor without any activity result being delivered.
 * qrText decodes the QR bitmap with ZXing, poster reads the four property fields, and signature
 * flattens a view tree so an overlay can be compared with its layout.
 */
package com.aldemex.fxj.poster;

import static com.aldemex.fxj.poster.PosterAgent.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.poster.activity.*;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.webview.FinishAcitivityFromJsTest;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

/** The poster editor: overlay by templateNo, agent card and QR, property, picture, save. */
@RunWith(RobolectricTestRunner.class)
public class PhosterActivityTest {

    @After
    public void close() throws Exception {
        PosterAgent.close();
    }

    /**
     * Robolectric 4.18.1 (legacy graphics) lacks SDK 35's ImageDecoder.nCreate(fd, length,
     * ...), which MediaStore.Images.Media.insertImage(cr, path, ...) uses: the file is read as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source src) throws IOException {
            // Wraps the descriptor in a FileInputStream and hands it to the stream-based decoder
            // entry with an 8192-byte buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    /**
     * The decoder shadow applies only to this test, the one that saves into the media store.
     */
    @Test
    @Config(shadows = FileImageDecoder.class)
    public void editorShowsTheAgentCardAddsAPropertyAndSaves() throws Exception {
        PosterAgent.login();
        // Template 9 with type 1 opens an editor with no property yet.
        PhosterActivity editor = open("9");
        ImageView qr = editor.findViewById(R.id.qrcode_img);
        // Decoding below needs the QR model to be a byte array, so the test waits until Glide
        // holds one.
        TestApi.waitFor(() -> PosterAgent.glideModel(qr) instanceof byte[]);
        assertEquals("小张", text(editor, R.id.info_name_tex));
        assertEquals("138-1234-5678", text(editor, R.id.info_usre_tex));
        // With no property, the QR text is POSTER_QR_URL0 followed by id=0 and itemId=0, agent id
        // 1001 and agent type 6.
        assertEquals(HttpConstant.POSTER_QR_URL0 + "id=0&itemId=0&agentId=1001&agentType=6", qrText(qr));

        assertEquals("添加楼盘", text(editor, R.id.right_tex));
        editor.findViewById(R.id.right_tex).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChoicePropertiesActivity.class.getName(), pick.getComponent().getClassName());
        choose(pick, "南山海景苑");
        // Once a property is chosen, the header action switches from adding to saving.
        assertEquals("保存分享", text(editor, R.id.right_tex));
        assertEquals("[南山海景苑, 65000元/㎡, 89-143㎡, 南山区海景路1号]", poster(editor).toString());
        // The QR now uses POSTER_QR_URL2 with P002 as both id and itemId, and formatType=1.
        assertEquals(HttpConstant.POSTER_QR_URL2 + "id=P002&itemId=P002&formatType=1&agentId=1001&agentType=6", qrText(qr));

        // the edit popup: its filled fields go onto the poster, 确定 closes it
        editor.findViewById(R.id.phone_2_tex).performClick();
        // The newest popup is taken from the application shadow; tapping the price field opened
        // it.
        PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.estate_name_lay).findViewById(R.id.poster_name_edit)).setText("海景苑二期");
        ((EditText) form.findViewById(R.id.unit_price_lay).findViewById(R.id.poster_name_edit)).setText("70000");
        form.findViewById(R.id.confirm_tex).performClick();
        assertFalse(popup.isShowing());
        // Only the edited fields change, and the unit is appended to the typed number: 70000
        // becomes 70000元/㎡.
        assertEquals("[海景苑二期, 70000元/㎡, 89-143㎡, 南山区海景路1号]", poster(editor).toString());

        editor.findViewById(R.id.right_tex).performClick();
        // Saving starts SaveShareActivity with type 1 and a path to a non-empty file, and inserts
        // an image into the external media store.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("type"));
        assertTrue(new File(Uri.parse(share.getStringExtra("path")).getPath()).length() > 0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** NewPhosterActivity as a property poster's editor: a chosen property, its QR from the server, the popup. */
    @Test
    public void newEditorTakesTheChosenPropertyAndItsQr() throws Exception {
        ApiServer s = PosterAgent.login();
        NewPhosterActivity editor = PosterAgent.start(NewPhosterActivity.class,
                new Intent().putExtra("type", "1").putExtra("postersBean", template("9"))).get();
        ImageView qr = editor.findViewById(R.id.qrcode_img);
        // This editor shows a QR loaded from the server's image address, first
        // qrcode/artifact/image/1.
        TestApi.waitFor(() -> (s.baseUrl() + "qrcode/artifact/image/1").equals(PosterAgent.glideModel(qr)));

        // An empty intent is enough here; nothing is passed back to the editor as a result.
        choose(new Intent(), "南山海景苑");
        assertEquals("[南山海景苑, 65000元/㎡, 89-143㎡, 南山区海景路1号]", poster(editor).toString());
        // Choosing a property requests a new QR with sourceId P002, and the image moves to
        // image/2.
        TestApi.waitFor(() -> (s.baseUrl() + "qrcode/artifact/image/2").equals(PosterAgent.glideModel(qr)));
        assertEquals("P002", PosterAgent.last(s, "qrcode/artifact/getQrcode").get("sourceId"));

        editor.findViewById(R.id.phone_4_tex).performClick();
        PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.address_lay).findViewById(R.id.poster_name_edit)).setText("海景路2号");
        ((EditText) form.findViewById(R.id.estate_address_edit)).setText("3栋");
        form.findViewById(R.id.confirm_tex).performClick();
        assertFalse(popup.isShowing());
        // The address line joins the address field and the estate address field: 海景路2号 followed by
        // 3栋.
        assertEquals("[南山海景苑, 65000元/㎡, 89-143㎡, 海景路2号3栋]", poster(editor).toString());
    }

    @Test
    public void templateNumberPicksTheOverlay() throws Exception {
        PosterAgent.login();
        // Each row holds templateNo, overlay layout and the expected colour of the details label;
        // template 3 uses layout 6, and so on down to template 9 on layout 1.
        int[][] table = {{3, R.layout.phoster_activity_6, R.color.white}, {4, R.layout.phoster_activity_5, R.color.white},
                {5, R.layout.phoster_activity_4, R.color.white}, {6, R.layout.phoster_activity_3, R.color.color_7d7d7d},
                {8, R.layout.phoster_activity_2, R.color.white}, {9, R.layout.phoster_activity_1, R.color.color_e60012}};
        for (int[] t : table) {
            PhosterActivity editor = open("" + t[0]);
            // The overlay is main_frame's second child, and its leading views must match a freshly
            // inflated copy of the layout.
            View overlay = ((ViewGroup) editor.findViewById(R.id.main_frame)).getChildAt(1);
            List<String> expected = signature(LayoutInflater.from(editor).inflate(t[1], null));
            // subList cuts the overlay's signature to the layout's length, so extra trailing
            // entries do not fail the match.
            assertEquals("templateNo " + t[0], expected, signature(overlay).subList(0, expected.size()));
            assertEquals("templateNo " + t[0], editor.getResources().getColor(t[2]),
                    ((TextView) overlay.findViewById(R.id.scavenging_more_details_tex)).getCurrentTextColor());
        }
        // Template 7 has no row: no overlay is added, the header action is hidden and a toast is
        // shown.
        PhosterActivity unknown = open("7");
        assertEquals(1, ((ViewGroup) unknown.findViewById(R.id.main_frame)).getChildCount());
        assertEquals(View.GONE, unknown.findViewById(R.id.right_tex).getVisibility());
        assertEquals("暂无此模板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterPictureComesFromThePhotoPicker() throws Exception {
        PosterAgent.login();
        PhosterActivity editor = open("4");
        ImageView picture = editor.findViewById(R.id.poster_img);
        picture.performClick();
        // Idling lets the picture dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        // The gallery result returns a file Uri to an 80x60 JPEG, and the editor answers by
        // starting a crop.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is written where the crop intent asked, as an 80x80 JPEG, before the
        // crop result arrives.
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestApi.waitFor(() -> ("file://" + out.getPath()).equals(PosterAgent.glideModel(picture)));
    }

    /** A photo taken and cropped for the poster keeps the picker's Luban limits (720x423, 50 KB) when it comes back. */
    @Test
    public void takenPosterPictureIsCompressedToThePickersLimits() throws Exception {
        PosterAgent.login();
        PhosterActivity editor = open("4");
        // Camera permission is granted in advance for the take-photo path.
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // A media provider is registered under MediaStore's authority for the media calls in this
        // flow.
        Robolectric.setupContentProvider(FinishAcitivityFromJsTest.MediaScanner.class, MediaStore.AUTHORITY);
        ImageView picture = editor.findViewById(R.id.poster_img);
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera output and the crop output are both 1000x1000 JPEGs, written to their
        // EXTRA_OUTPUT paths.
        shoot(camera);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(editor).getNextStartedActivity();
        shoot(crop);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestApi.waitFor(() -> String.valueOf(PosterAgent.glideModel(picture)).startsWith("file://"));
        File used = new File(Uri.parse((String) PosterAgent.glideModel(picture)).getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(used.getPath(), bounds);
        // A 1000x1000 source must end at width 423 and at no more than 51200 bytes, which is 50
        // KB.
        assertEquals(423, bounds.outWidth);
        assertTrue(used.length() <= 51200);
    }

    /** Writes a 1000x1000 photo where the camera or crop intent was told to put it. */
    private static void shoot(Intent intent) throws IOException {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Quality 100 gives the compressor a large input to shrink.
        Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(out.getPath()));
    }

    /** The text of the QR code the view shows. */
    private static String qrText(ImageView qr) throws Exception {
        // The Glide model bytes are read with ImageIO, and the image's ARGB pixels are then fed to
        // ZXing.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream((byte[]) PosterAgent.glideModel(qr)));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        // PURE_BARCODE tells the reader the image holds only the code, so it skips searching a
        // larger picture for it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The poster's name, price, area and address texts. */
    static List<String> poster(Activity editor) {
        List<String> out = new ArrayList<>();
        // The order is name, unit price, area, address, and the expected list strings follow it.
        for (int id : new int[]{R.id.phone_0_tex, R.id.phone_2_tex, R.id.phone_3_tex, R.id.phone_4_tex}) {
            out.add(text(editor, id));
        }
        return out;
    }

    /** Picks the project in the property picker that the editor opened (its rows come from the stand-in). */
    static void choose(Intent pick, String name) {
        ChoicePropertiesActivity choose = PosterAgent.start(ChoicePropertiesActivity.class, pick).get();
        RecyclerView rec = choose.findViewById(R.id.properties_rec);
        // Rows load asynchronously, so at least one must be bound before the search.
        TestApi.waitFor(() -> rec.getChildCount() > 0);
        for (int i = 0; i < rec.getChildCount(); i++) {
            // Only bound child views are searched, so a row outside the laid-out area would not be
            // found.
            if (name.equals(text(rec.getChildAt(i), R.id.latest_house_name))) {
                rec.getChildAt(i).performClick();
            }
        }
        // Idling delivers what the click posted to the main thread before the caller inspects the
        // editor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the library and the list open it for a building poster. */
    private static PhosterActivity open(String templateNo) {
        // type 1 plus a template bean is the intent a building-poster editor is opened with here.
        return PosterAgent.start(PhosterActivity.class,
                new Intent().putExtra("type", "1").putExtra("postersBean", template(templateNo))).get();
    }

    private static GeneratingPosterBean.BodyBean.PostersBean template(String templateNo) {
        // Only name and templateNo are set; for 9 the JSON is {"name":"楼盘A","templateNo":"9"}.
        return GsonUtil.buildGson().fromJson("{\"name\":\"楼盘A\",\"templateNo\":\"" + templateNo + "\"}",
                GeneratingPosterBean.BodyBean.PostersBean.class);
    }

    /** Ids, texts, text and background colours of the view and its descendants, in order. */
    private static List<String> signature(View v) {
        List<String> out = new ArrayList<>();
        // Each entry is the class name and id, plus text and text colour for TextViews and the
        // colour of a plain colour background, so two trees match only when all of these agree.
        String s = v.getClass().getSimpleName() + "#" + v.getId();
        s += v instanceof TextView ? " " + ((TextView) v).getText() + " " + ((TextView) v).getCurrentTextColor() : "";
        s += v.getBackground() instanceof ColorDrawable ? " bg" + ((ColorDrawable) v.getBackground()).getColor() : "";
        out.add(s);
        // Depth-first with each parent before its children, so the list follows the layout's
        // order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(signature(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
