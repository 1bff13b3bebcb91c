package de.selredex.androidipcam.utils;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads and changes element texts of the XML documents the cameras exchange.
 */
public class XmlParserHelper {

    /**
     * @return the texts of all elements named tag, in document order; empty if none or unreadable
     */
    public static List<String> parse(String xml, String tag) {
        List<String> texts = new ArrayList<String>();
        try {
            // Matches elements of that name at any depth, in document order.
            NodeList nodes = read(xml).getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                // The text of an element includes the text of all its descendants, so nested
                // elements give one joined string.
                texts.add(nodes.item(i).getTextContent());
            }
        } catch (Exception e) {
            // Any read failure gives the empty list and never throws.
            Log.w("XmlParserHelper", "unreadable xml", e);
        }
        return texts;
    }

    /**
     * @return the document with the text of each tags[i] element set to values[i]; the document
     * unchanged if it cannot be read
     */
    public static String changeParams(String xml, String[] tags, String[] values) {
        try {
            Document document = read(xml);
            // values needs an entry for each tag; if it is shorter, the index error is caught
            // below and the unchanged xml comes back.
            for (int i = 0; i < tags.length; i++) {
                NodeList nodes = document.getElementsByTagName(tags[i]);
                for (int j = 0; j < nodes.getLength(); j++) {
                    // Every element of the name is set, and its child nodes are replaced by the
                    // one text.
                    nodes.item(j).setTextContent(values[i]);
                }
            }
            StringWriter writer = new StringWriter();
            // The identity transform writes the whole tree out again; its declaration and
            // formatting can differ from the input's.
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            Log.w("XmlParserHelper", "unreadable xml", e);
            return xml;
        }
    }

    /**
     * A new builder is made for each call, so no builder is shared between threads.
     */
    private static Document read(String xml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // external entities and DTDs are never fetched: each reads as empty
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // The bytes are UTF-8; an encoding named in the XML declaration decides how the parser
        // reads them.
        return builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
}
