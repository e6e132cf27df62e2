/*
 * Embeds a JavaFX WebView in a Swing panel and reports link clicks and hovers to a Swing
 * HyperlinkListener. Work on the WebView and its engine is queued on the JavaFX thread with
 * Platform.runLater, while setPage and setText store their values on the caller's thread.
 * webEngine is assigned only inside the constructor's queued task, so later setPage, setText and
 * title listener calls rely on runLater running tasks in order. After each successful load, DOM
 * listeners are attached to anchors in the page and in documents inside object elements. Their
 * events go back to the Swing thread, where the href is resolved to a URL before the listener is
 * called.
 */
package client.component;

import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.CacheHint;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLObjectElement;

public class WebViewPanel extends JFXPanel {

	private static Logger logger = LoggerFactory.getLogger(WebViewPanel.class);

	private static final String EVENT_TYPE_CLICK = "click";
	private static final String EVENT_TYPE_MOUSEOVER = "mouseover";
	private static final String EVENT_TYPE_MOUSEOUT = "mouseout";

	/**
	 * One instance serves every anchor. It maps click, mouseover and mouseout to ACTIVATED,
	 * ENTERED and EXITED and ignores any other type. Cancelling the default action keeps the web
	 * view from following the link itself.
	 */
	private final EventListener domEventListener = new EventListener() {

		@Override
		public void handleEvent(Event event) {
			if (event.getCancelable()) {
				event.preventDefault();
			}
			final HyperlinkEvent.EventType eventType;
			String domEventType = event.getType();
			if (domEventType.equals(EVENT_TYPE_CLICK)) {
				eventType = HyperlinkEvent.EventType.ACTIVATED;
			} else if (domEventType.equals(EVENT_TYPE_MOUSEOVER)) {
				eventType = HyperlinkEvent.EventType.ENTERED;
			} else if (domEventType.equals(EVENT_TYPE_MOUSEOUT)) {
				eventType = HyperlinkEvent.EventType.EXITED;
			} else
				return;
			// getCurrentTarget is the anchor the listener was registered on, not the inner element
			// under the mouse, so the href is read from the link itself.
			final String href = ((Element) event.getCurrentTarget()).getAttribute("href");
			if (href == null) {
				return;
			}
			// DOM events arrive on the JavaFX thread, so the Swing listener is called later on the
			// Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					fireHyperlinkUpdate(eventType, href);
				}
			});
		}
	};

	private WebEngine webEngine;

	private final HyperlinkListener hyperlinkListener;

	private URL url;

	private String text;

	public WebViewPanel() {
		this(new DefaultHyperlinkListener(), null, null);
	}

	public WebViewPanel(URL url) {
		this(new DefaultHyperlinkListener(), url, null);
	}

	public WebViewPanel(String text) {
		this(new DefaultHyperlinkListener(), null, text);
	}

	public WebViewPanel(HyperlinkListener hyperlinkListener) {
		this(hyperlinkListener, null, null);
	}

	public WebViewPanel(HyperlinkListener hyperlinkListener, URL url) {
		this(hyperlinkListener, url, null);
	}

	public WebViewPanel(URL url, String text) {
		this(new DefaultHyperlinkListener(), url, text);
	}

	private WebViewPanel(HyperlinkListener hyperlinkListener, URL url, String text) {
		this.hyperlinkListener = hyperlinkListener;
		// Runs later on the JavaFX thread, so webEngine stays null until this task has run.
		Platform.runLater(() -> {
			WebView webView = new WebView();
			webView.setCache(true);
			webView.setCacheHint(CacheHint.QUALITY);

			// Consuming drag detection stops the page from starting drag and drop.
			webView.setOnDragDetected(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					event.consume();
				}
			});

			setScene(new Scene(webView));

			webEngine = webView.getEngine();
			webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
				@Override
				public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState,
						Worker.State newState) {
					// Listeners are attached again after every successful load, because each load
					// replaces the document and its anchor elements.
					if (newState == Worker.State.SUCCEEDED) {
						Document doc = webView.getEngine().getDocument();
						NodeList nodeList = doc.getElementsByTagName("a");
						addAnchorListener(nodeList);
						// Anchors inside embedded object elements are reached through their
						// content documents. An object with no content document is skipped.
						NodeList objectList = doc.getElementsByTagName("object");
						if (objectList != null) {
							for (int i = 0; i < objectList.getLength(); i++) {
								Node objectNode = objectList.item(i);
								Document contentDocument = ((HTMLObjectElement) objectNode).getContentDocument();
								if (contentDocument != null) {
									NodeList anchorList = contentDocument.getElementsByTagName("a");
									addAnchorListener(anchorList);
								}
							}
						}
					}
				}

				private void addAnchorListener(NodeList anchorList) {
					for (int i = 0; i < anchorList.getLength(); i++) {
						((EventTarget) anchorList.item(i)).addEventListener(EVENT_TYPE_CLICK, domEventListener, false);
						((EventTarget) anchorList.item(i)).addEventListener(EVENT_TYPE_MOUSEOVER, domEventListener,
								false);
						((EventTarget) anchorList.item(i)).addEventListener(EVENT_TYPE_MOUSEOUT, domEventListener,
								false);
					}
				}
			});

			// A URL takes precedence over text. Each field is set only for the content actually
			// loaded.
			if (url != null) {
				webEngine.load(url.toExternalForm());
				this.url = url;
			}
			else if (text != null) {
				webEngine.loadContent(text);
				this.text = text;
			}
		});
	}

	/**
	 * The field changes at once, so getPage returns the new URL before the queued load has run.
	 */
	public void setPage(URL url) {
		this.url = url;
		Platform.runLater(() -> {
			webEngine.load(url.toExternalForm());
		});
	}

	public URL getPage() {
		return url;
	}

	public void setText(String text) {
		this.text = text;
		Platform.runLater(() -> {
			webEngine.loadContent(text);
		});
	}

	public String getText() {
		return text;
	}

	public void addTitleChangeListener(ChangeListener<String> changeListener) {
		Platform.runLater(() -> {
			webEngine.titleProperty().addListener(changeListener);
		});
	}

	public void removeTitleChangeLisener(ChangeListener<String> changeListener) {
		Platform.runLater(() -> {
			webEngine.titleProperty().removeListener(changeListener);
		});
	}

	/**
	 * Hrefs starting with ".." are resolved against the current page URL, and all others must be
	 * absolute. If parsing fails or no page URL is known, link stays null.
	 */
	private void fireHyperlinkUpdate(HyperlinkEvent.EventType eventType, String href) {
		URL link = null;
		try {
			if (href.startsWith("..")) {
				if (url != null) {
					link = new URL(url, url.getProtocol() + ":" + href);
				} else {
					logger.error("No context url defined for relative reference: {}", href);
				}
			} else {
				link = new URL(href);
			}
		} catch (MalformedURLException e) {
		}

		// The raw href goes into the description only when no URL could be built, so listeners get
		// either a URL or the text, not both.
		HyperlinkEvent hyperlinkEvent = new HyperlinkEvent(this, eventType, link, (link == null) ? href : null);
		hyperlinkListener.hyperlinkUpdate(hyperlinkEvent);
	}

}
