/*
 * Tests XmlParserHelper. parse collects the text of every element with a given name in document
 * order, and changeParams rewrites those elements and returns the document as a string. Malformed
 * input gives an empty list from parse and comes back unchanged from changeParams.
 */
package de.selredex.androidipcam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XmlParserHelperTest {

    /**
     * The default namespace on the root shows that names match without a namespace prefix.
     */
    private static final String PRESETS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<PTZPresetList xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">"
            + "<PTZPreset><id>3</id><presetName>Door</presetName></PTZPreset>"
            + "<PTZPreset><id>7</id><presetName>Gate</presetName></PTZPreset></PTZPresetList>";

    @Test
    public void parseReadsEveryElementOfTheNameInOrder() {
        assertEquals(Arrays.asList("Door", "Gate"), XmlParserHelper.parse(PRESETS, "presetName"));
        assertEquals(Arrays.asList("3", "7"), XmlParserHelper.parse(PRESETS, "id"));
        assertTrue(XmlParserHelper.parse(PRESETS, "patrolName").isEmpty());
        // Input that is not XML gives an empty list instead of throwing.
        assertTrue(XmlParserHelper.parse("not xml", "id").isEmpty());
    }

    @Test
    public void externalEntitiesAreNotRead() throws Exception {
        File secret = File.createTempFile("secret", ".txt");
        Files.write(secret.toPath(), "kept private".getBytes(StandardCharsets.UTF_8));
        // The DOCTYPE declares an entity naming a temporary file. The test passes as long as the
        // file's text does not appear in the result, whether the entity is left unexpanded or the
        // parse gives nothing.
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE p [<!ENTITY file SYSTEM \"" + secret.toURI() + "\">]>"
                + "<PTZPresetList><presetName>&file;</presetName></PTZPresetList>";
        assertFalse(XmlParserHelper.parse(xml, "presetName").toString().contains("kept private"));
        secret.delete();
    }

    @Test
    public void changeParamsSetsOnlyTheNamedElements() {
        // The names are applied pairwise to the values, and every element of a name is set. Both
        // ids become "9" and both names become "Yard".
        String changed = XmlParserHelper.changeParams(PRESETS, new String[]{"id", "presetName"}, new String[]{"9", "Yard"});
        assertEquals(Arrays.asList("9", "9"), XmlParserHelper.parse(changed, "id"));
        assertEquals(Arrays.asList("Yard", "Yard"), XmlParserHelper.parse(changed, "presetName"));
        // The root's namespace declaration survives the rewrite.
        assertTrue(changed.contains("xmlns=\"http://www.hikvision.com/ver10/XMLSchema\""));
        assertEquals("not xml", XmlParserHelper.changeParams("not xml", new String[]{"id"}, new String[]{"1"}));
    }
}
