/*
 * Parses an XML file into a DOM tree with comments dropped and entity references left unexpanded.
 * It then strips whitespace-only text nodes recursively, so each element's children are its
 * elements and its real text. Any failure yields null.
 */
package TelvoRia;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Parses the journal's XML files (start-up.xml and the Yijing content files under support_files).
 */
public class XML_DocumentBuilder {

	/**
	 * Returns the parsed document, or null after printing the error. Whitespace-only text is
	 * removed, as the readers walk the nodes child by child. A Windows path also opens where the
	 * separator is '/'.
	 */
	public Document getDocument(String strPath) {
		Document doc = null;
		try {
			File fle = new File(strPath);
			if (!fle.exists())
				fle = new File(strPath.replace('\\', '/'));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringComments(true);
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(fle);
			removeBlankText(doc.getDocumentElement());
		} catch (Exception ex) {
			System.err.println("Error at XML_DocumentBuilder.getDocument: " + ex);
		}
		return doc;
	}

	private void removeBlankText(Node nde) {
		Node ndeChild = nde.getFirstChild();
		while (ndeChild != null) {
			// The next sibling is read before a possible removal, because a removed node no longer
			// links to its siblings.
			Node ndeNext = ndeChild.getNextSibling();
			if (ndeChild.getNodeType() == Node.TEXT_NODE && ndeChild.getNodeValue().trim().isEmpty())
				nde.removeChild(ndeChild);
			else
				removeBlankText(ndeChild);
			ndeChild = ndeNext;
		}
	}
}
