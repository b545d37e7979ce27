/*
 * Robolectric tests of shared helpers, mostly run through ContactViewController. They cover XML
 * download and parsing, the autofill hooks of TextInputLayout, the LivescoreLocation string, the
 * alert types, JSON to Bundle, number parsing, user level, hiding the keyboard and dictionary
 * lookup by language. The XML servers come from TestApi.serve; each answers with a fixed body and
 * records the request body in the given array.
 */
package commercial.vildbjergcup;

import static commercial.vildbjergcup.TestApi.app;
import static commercial.vildbjergcup.TestApi.dialog;
import static commercial.vildbjergcup.TestApi.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStructure;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static String url(HttpServer server) {
        // Every server is on loopback with the same path, so only the port differs.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/xml.php";
    }

    @Test
    public void xmlDownloadPostsParsesAndHandsOn() throws Exception {
        // One-slot array in which the server records the body of the last request it got.
        String[] requests = new String[1];
        HttpServer server = TestApi.serve("<?xml version=\"1.0\"?><Reply><Team><Name>Aulum</Name></Team><Team><Name>Vildbjerg</Name></Team>"
                + "<Version>3</Version></Reply>", requests);
        ContactViewController contact = open(ContactViewController.class);
        ((TextView) contact.findViewById(R.id.contactHeader)).setText("");
        // Team is given as an array tag, so the two Team elements become a list of maps. Version
        // has only text, so it becomes the String "3", all under the root name "Reply".
        contact.startXMLDataDownloadFromLink(url(server), "cmd=getTeams&lang=0", true, new ArrayList<>(List.of("Team")));
        TestApi.settle(contact);
        assertEquals("cmd=getTeams&lang=0", requests[0]);
        Map<String, Object> reply = (Map<String, Object>) contact.xmlParser.getXMLObject().get("Reply");
        assertEquals("3", reply.get("Version"));
        assertEquals(List.of(Map.of("Name", "Aulum"), Map.of("Name", "Vildbjerg")), reply.get("Team"));
        // processDownloadedData and the new layout ran: the contact screen laid its texts out again.
        assertEquals("Example Tournament", ((TextView) contact.findViewById(R.id.contactHeader)).getText().toString());
        server.stop(0);

        // A reply with an ErrorResponse root is expected to raise an alert titled "Data fejl",
        // with the ErrorText as its message.
        server = TestApi.serve("<ErrorResponse><ErrorText>Ukendt kommando</ErrorText></ErrorResponse>", requests);
        contact.startXMLDataDownloadFromLink(url(server), "", true);
        TestApi.settle(contact);
        assertEquals(List.of("Data fejl", "Ukendt kommando"), dialog());
        server.stop(0);

        // That server is already stopped, so the connection fails and the alert is titled "Error".
        contact.startXMLDataDownloadFromLink(url(server), "", true);
        TestApi.settle(contact);
        assertEquals("Error", dialog().get(0));

        // With expectResponse false a plain reply that is not XML shows no alert, a failed connection does.
        Dialog shown = ShadowDialog.getLatestDialog();
        server = TestApi.serve("OK", requests);
        // With expectResponse false, XMLparser counts a SAXException as success. So the plain "OK"
        // body raises no alert, but the closed URL fails on connecting and does raise one.
        contact.startXMLDataDownloadFromLink(url(server), "cmd=store&v=2", false);
        TestApi.settle(contact);
        assertEquals("cmd=store&v=2", requests[0]);
        assertSame(shown, ShadowDialog.getLatestDialog());
        server.stop(0);
        contact.startXMLDataDownloadFromLink(TestApi.closedUrl(), "cmd=store&v=2", false);
        TestApi.settle(contact);
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("Error", dialog().get(0));
    }

    @Test
    public void autofillHooksFillTheStructure() throws Exception {
        ContactViewController contact = open(ContactViewController.class);
        TextInputLayout layout = new TextInputLayout(contact);
        layout.addView(new EditText(contact));
        // A disabled layout with one EditText child is what the structure should describe.
        layout.setEnabled(false);
        assertEquals("android.widget.LinearLayout", fill(layout, false).getClassName());
        assertFalse(fill(layout, false).isEnabled());
        // A layout without virtual children adds nothing to a virtual structure.
        assertNull(fill(layout, true).getClassName());
    }

    private static AssistStructure.ViewNode fill(TextInputLayout layout, boolean virtual) throws Exception {
        // ViewNode and ViewNodeBuilder are hidden platform classes and are reached by reflection.
        // The builder writes into node, which is returned so the test can read what the hook
        // filled in.
        Class<?> nodeClass = Class.forName("android.app.assist.AssistStructure$ViewNode");
        Object node = ReflectionHelpers.callConstructor(nodeClass);
        ViewStructure structure = (ViewStructure) ReflectionHelpers.callConstructor(Class.forName("android.app.assist.AssistStructure$ViewNodeBuilder"),
                ClassParameter.from(AssistStructure.class, new AssistStructure()), ClassParameter.from(nodeClass, node), ClassParameter.from(boolean.class, false));
        if (virtual) {
            TextInputLayoutAutofillKt.provideAutofillVirtualStructure(layout, structure, 0);
        } else {
            TextInputLayoutAutofillKt.provideAutofillStructure(layout, structure, 0);
        }
        return (AssistStructure.ViewNode) node;
    }

    @Test
    public void livescoreLocationRoundTrip() {
        // The fields are split on ";;;" into game id, pitch name, latitude, longitude and two
        // date-times. getLocationString joins them back into exactly the source string.
        String source = "12;;;Bane 1;;;56.195;;;8.769;;;2026-07-01 10:00:00;;;2026-07-01 11:30:00";
        LivescoreLocation location = new LivescoreLocation(source);
        assertEquals("Bane 1", location.pitchName);
        assertEquals(8.769, location.longitude, 0);
        assertEquals(source, location.getLocationString());
        // With only three fields, even the parts that are given are left at their defaults: gameId
        // is "" although the first field is 12, and latitude is 0.0.
        LivescoreLocation other = new LivescoreLocation("12;;;Bane 1;;;56.195");
        assertEquals("", other.gameId);
        assertEquals(0.0, other.latitude, 0);
    }

    private static Dialog alert(baseViewActivity activity, int type) {
        // Shows an alert of the given type, checks that the newest dialog carries this title and
        // text, and returns it so its buttons can be tested.
        activity.showAlertView("Overskrift", "Tekst", type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Overskrift", "Tekst"), dialog());
        return dialog;
    }

    @Test
    public void alertTypesAndTheirButtons() {
        ContactViewController contact = open(ContactViewController.class);
        // Type 0 has only OK, which closes the dialog and leaves the activity running. Type 2 has
        // yes and no: no keeps the activity and yes finishes it.
        Dialog ok = alert(contact, 0);
        assertEquals(View.GONE, ok.findViewById(R.id.yesnoButtonContainer).getVisibility());
        ok.findViewById(R.id.btn_ok).performClick();
        assertFalse(ok.isShowing());
        assertFalse(contact.isFinishing());
        Dialog yesNo = alert(contact, 2);
        assertEquals(View.GONE, yesNo.findViewById(R.id.okButtonContainer).getVisibility());
        yesNo.findViewById(R.id.btn_no).performClick();
        assertFalse(contact.isFinishing());
        alert(contact, 2).findViewById(R.id.btn_yes).performClick();
        assertTrue(contact.isFinishing());

        // A new activity is opened because the first one is already finishing. For type 1, OK
        // finishes the activity.
        ContactViewController other = open(ContactViewController.class);
        alert(other, 1).findViewById(R.id.btn_ok).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void screenHelpers() throws Exception {
        // Every value comes back as a string: the number 4 as "4" and the nested object as its
        // JSON text.
        Bundle bundle = baseViewActivity.jsonToBundle(new JSONObject("{\"name\":\"Aulum\",\"points\":4,\"team\":{\"id\":1}}"));
        assertEquals(List.of("Aulum", "4", "{\"id\":1}"), List.of(bundle.getString("name"), bundle.getString("points"), bundle.getString("team")));

        ContactViewController contact = open(ContactViewController.class);
        // A comma counts as the decimal sign and a dot before it as a thousands mark, so "1.234,5"
        // gives 1234.5. With only a dot, "12.5" gives 12.5.
        assertEquals(1234.5f, contact.getSafeFloatFromString("1.234,5"), 0);
        assertEquals(12.5f, contact.getSafeFloatFromString("12.5"), 0);
        // With no userLevel preference stored the level is 0; after 3 is stored, 3 is read back.
        assertEquals(0, contact.getUserLevel());
        contact.prefs.edit().putInt("userLevel", 3).commit();
        assertEquals(3, contact.getUserLevel());

        EditText field = new EditText(contact);
        ((android.view.ViewGroup) contact.findViewById(R.id.mainlayout)).addView(field);
        field.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) contact.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Robolectric keeps the activity's focused view apart from the views' own focus.
        shadowOf(contact).setCurrentFocus(field);
        // The keyboard is shown first so hideKeyboardFromActivity has something to hide.
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        contact.hideKeyboardFromActivity();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void dictionaryByLanguage() {
        // Language 0 gives Danish and 1 gives English. An unknown word gives "?" in both, and the
        // unknown language 2 gives "??" even for a known word.
        assertEquals("Forside", app().getWordFromDictionary("Frontpage"));
        assertEquals("?", app().getWordFromDictionary("NoSuchWord"));
        app().setLanguagePick(1);
        assertEquals("Frontpage", app().getWordFromDictionary("Frontpage"));
        assertEquals("?", app().getWordFromDictionary("NoSuchWord"));
        app().setLanguagePick(2);
        assertEquals("??", app().getWordFromDictionary("Frontpage"));
    }
}
