/*
 * Collects text from a sequence of elements named summary, summary1, summary2 and so on into the
 * static SharedHelpers.cache map under the element name. summaryIndex holds which name is expected
 * next. startElement and endElement reset textKey, so only text inside a matched element is
 * joined.
 */
package app.strings.download;

import androidx.activity.SharedHelpers;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class StringsXmlHandler extends DefaultHandler {
    public String currentElement;
    public SharedHelpers cache;
    public String currentKey;
    /**
     * Index of the next expected element: 0 means "summary", n means "summary" + n.
     */
    public int summaryIndex = 0;
    private StringBuilder text;
    private String textKey;

    public StringsXmlHandler(SharedHelpers cache) {
        this.cache = cache;
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);
        final String value = new String(ch, start, length);
        // Later chunks of the same element's text are joined to the stored entry.
        if (textKey != null) {
            text.append(value);
            SharedHelpers.cache.put(textKey, text.toString());
            return;
        }
        if (summaryIndex == 0) {
            currentKey = "summary";
        } else {
            currentKey = "summary" + summaryIndex;
        }
        // Example: after <summary> matches, the index is 1, so a following <summary2> is ignored
        // until a <summary1> has appeared.
        if (currentElement.equals(currentKey)) {
            summaryIndex++;
            if (SharedHelpers.cache.get(currentKey) != null) {
                // Removing and then putting replaces any value cached from an earlier parse.
                SharedHelpers.cache.remove(currentKey);
            }
            SharedHelpers.cache.put(currentKey, value);
            text = new StringBuilder(value);
            textKey = currentKey;
        }
        // Reset so each text chunk derives the expected name afresh from summaryIndex.
        currentKey = null;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        currentElement = name;
        // A new element ends joining for the previous one, so text of nested or sibling elements
        // is not merged into it.
        textKey = null;
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        textKey = null;
    }

    // External entities are never fetched; each one resolves to empty content.
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
