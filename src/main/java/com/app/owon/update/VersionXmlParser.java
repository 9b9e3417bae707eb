/*
 * Reads a version XML document into a flat map holding the text of the root's direct child
 * elements, keeping only eleven known tag names as keys. Unknown tags and deeper elements are
 * ignored, and a null stream yields an empty map. UpdateManager uses the map to compare versions
 * and build its update messages.
 */
package com.app.owon.update;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VersionXmlParser {
    /**
     * Parse failures propagate as the declared exceptions. A repeated tag overwrites the earlier
     * value, so the last one wins. A known tag that is empty has no first child, so reading its
     * value throws a NullPointerException.
     */
    public HashMap<String, String> parse2(InputStream xmlStream) throws IOException, ParserConfigurationException, SAXException{
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if(xmlStream != null){
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // refuse DTDs so external entities are never resolved
            try {
                // If the factory does not support this feature, the exception is swallowed and
                // parsing goes ahead with the factory's default DOCTYPE handling.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(xmlStream));
            Element root = document.getDocumentElement();
            
            NodeList childNodes = root.getChildNodes();
            for (int j = 0; j < childNodes.getLength(); j++) {
                Node childNode = (Node)childNodes.item(j);
                // Only element nodes are read; whitespace text and comments between the tags are
                // skipped.
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element childElement = (Element)childNode;
                    if ("version".equals(childElement.getNodeName())) {
                        // Only the first child node's value is taken, so text split by a nested
                        // element or comment keeps just its first piece.
                        hashMap.put("version",childElement.getFirstChild().getNodeValue());
                    }
                    else if ("name".equals(childElement.getNodeName())) {
                        hashMap.put("name",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("url".equals(childElement.getNodeName())) {
                        hashMap.put("url",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("filex3".equals(childElement.getNodeName())) {
                        hashMap.put("filex3",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("filezb".equals(childElement.getNodeName())) {
                        hashMap.put("filezb",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("urlx3".equals(childElement.getNodeName())) {
                        hashMap.put("urlx3",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("urlzb".equals(childElement.getNodeName())) {
                        hashMap.put("urlzb",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("verifyx3".equals(childElement.getNodeName())) {
                        hashMap.put("verifyx3",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("verifyzb".equals(childElement.getNodeName())) {
                        hashMap.put("verifyzb",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("filex3size".equals(childElement.getNodeName())) {
                        hashMap.put("filex3size",childElement.getFirstChild().getNodeValue());;
                    }
                    else if ("filezbsize".equals(childElement.getNodeName())) {
                        hashMap.put("filezbsize",childElement.getFirstChild().getNodeValue());;
                    }
                }
            }
        }
        return hashMap;
    }
}
