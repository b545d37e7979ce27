package commercial.vildbjergcup;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Downloads an XML reply (POSTing the parameters when there are any) and parses it into nested
 * maps keyed by element name from the root down; elements with only text become Strings, and the
 * array tags become lists of their repeats.
 */
public class XMLparser extends AsyncTask<Application, Void, Void>{

	/**
	 * Shared by every XMLparser, as baseViewActivity sets it through the class.
	 */
	static boolean expectResponse = true;

	private String sourceLink = "";
	private String postParameters = "";
	/**
	 * contains() compares tag names with equals, so the list holds Strings.
	 */
	private ArrayList arrayTags = new ArrayList();
	private Map<String, Object> xmlObject;
	private boolean success = false;
	private boolean running = false;
	private boolean cancelled = false;
	private String errorString = "";

	public void setSourceLink(String link){
		sourceLink = link;
	}

	public void setPostParameters(String parameters){
		postParameters = (parameters == null) ? "" : parameters;
	}

	public void setArrayTags(ArrayList tags){
		arrayTags = tags;
	}

	/**
	 * Marks the parser running before execute, so a poller never sees it idle before it starts.
	 */
	public void lockParser(){
		running = true;
	}

	public boolean getRunning(){
		return running;
	}

	public boolean getSuccess(){
		return success;
	}

	public boolean getCancelled(){
		return cancelled;
	}

	public String getErrorString(){
		return errorString;
	}

	public Map<String, Object> getXMLObject(){
		return xmlObject;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		// success and cancelled start false on each run. running is set here as well for callers
		// that did not call lockParser.
		success = false;
		cancelled = false;
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Application... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(sourceLink).openConnection();
			// With no parameters the request stays a GET. setPostParameters turns null into "", so
			// length() is safe here.
			if (postParameters.length() > 0) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = connection.getOutputStream();
				os.write(postParameters.getBytes("UTF-8"));
				os.close();
			}
			InputStream is = connection.getInputStream();
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			is.close();
			Element root = document.getDocumentElement();
			xmlObject = new HashMap<String, Object>();
			// The root's name is the only top-level key, e.g. <Reply><Version>3</Version></Reply>
			// gives {Reply={Version=3}}.
			xmlObject.put(root.getNodeName(), parseElement(root));
			success = true;
		} catch (Exception e) {
			Log.d("XMLparser", "Exception :" + e.getMessage());
			errorString = "Exception :" + e.getMessage();
			// With expectResponse false a reply that was received but is not XML still counts as
			// success; a failed connection or read does not.
			success = !expectResponse && e instanceof SAXException;
		}
		return null;
	}

	private Object parseElement(Element element){
		Map<String, Object> children = new HashMap<String, Object>();
		boolean hasChildElements = false;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Text and comment nodes are skipped, so text beside child elements is lost.
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			hasChildElements = true;
			String name = node.getNodeName();
			Object value = parseElement((Element) node);
			// An array tag always yields a list, even with one repeat. A repeated tag that is not
			// an array tag keeps only its last value.
			if (arrayTags.contains(name)) {
				if (!children.containsKey(name)) children.put(name, new ArrayList<Object>());
				((List<Object>) children.get(name)).add(value);
			} else {
				children.put(name, value);
			}
		}
		// A leaf gives its text, and an empty element gives "".
		if (!hasChildElements) return element.getTextContent();
		return children;
	}

	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
		cancelled = true;
		// running is cleared on cancel too, so a poller waiting on it stops.
		running = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		running = false;
	}

}
