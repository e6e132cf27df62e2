/*
 * Builds a modal error dialog with a header, an HTML explanation and a text area holding a
 * diagnostic report. Callers set the wording with setMessage and then the report with
 * setThrowable, before showing the dialog. setThrowable joins release, server host, system
 * properties and stack trace into one text. That text fills the text area and is also turned into
 * a mail link for the send button. The copy button copies whatever the text area holds when
 * clicked, and the exit button only hides the dialog, so the caller blocked in setVisible(true)
 * resumes and decides what happens next.
 */
package client.exception;

import client.browser.BrowserProvider;
import client.component.GVTextArea;
import client.component.HtmlPanel;
import client.util.ClipboardUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import release.Release;

import util.StringUtils;

/**
 * Filled in two steps and shown modally: the header and body text come from setMessage, and the
 * report and mail target come from setThrowable.
 */
public class UncaughtExceptionDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private static final String TITLE = "Unexpected Error";

  public static final String HEADER_OUT_OF_MEMORY = "Out of Memory Error";
  /**
   * HTML fragment; setMessage wraps it in html tags and the HtmlPanel renders it, so the br tags
   * and the anchor display as markup.
   */
  public static final String BODY_OUT_OF_MEMORY =
      "The Genevestigator application ran out of memory. We are sorry for that.<br><br>"
          + "It is possible to start the application with increased memory settings. "
          + "Please read "
          + "<a href=\"https://helpdesk.example/support\">Increase the memory limit.</a>"
          + ".<br><br>"
          + "If you think this is a bug and you would like to help us fix it in a future release, please send the error message below to support@helpdesk.example.";

  public static final String HEADER_UNSPECIFIC = "Unexpected Error";
  public static final String BODY_UNSPECIFIC =
      "An unexpected error occured that could not be handled. We are sorry "
          + "for that.<br><br>If you'd like to be helped with this issue (and help us fix it in a future release), "
          + "please send the error message below to support@helpdesk.example.";

  /**
   * Passed through StringUtils.getFixedWidthLineWrappingHTML with width 320 and shown in a JLabel
   * when opening the mail link throws.
   */
  public static final String MESSAGE_SENDING_FAILED =
      "Failed to send bug report.<br> Please copy-paste the error message from the previous dialog into an email to support@helpdesk.example. Thank you.";

  private JPanel panel = new JPanel(new BorderLayout());

  private JButton copyButton;

  private JButton sendButton;
  private JButton exitButton;
  private JLabel labelHeader;
  private HtmlPanel panelBody;
  private GVTextArea strackTraceTextArea;

  /**
   * Empty string from the constructor until setThrowable replaces it with the mail link built from
   * the report text.
   */
  private String sendButtonTarget;

  public String messageHeader;

  /**
   * Create the dialog.
   */
  public UncaughtExceptionDialog() {
    this(null);
  }

  /**
   * Create the dialog.
   */
  public UncaughtExceptionDialog(JComponent parentComponent) {

    // The owner is the window containing parentComponent, or no owner for the no-argument
    // constructor; APPLICATION_MODAL makes setVisible(true) block until the dialog is hidden.
    super(parentComponent != null ? SwingUtilities.getWindowAncestor(parentComponent) : null, TITLE,
        ModalityType.APPLICATION_MODAL);
    getContentPane().add(panel, BorderLayout.CENTER);
    // createButtonPanel also registers sendButton as the root pane's default button, so Enter
    // triggers the send action.
    panel.add(createButtonPanel(), BorderLayout.SOUTH);
    panel.add(createContentPanel(), BorderLayout.CENTER);

    this.setBounds(100, 100, 600, 600);

    // The minimum equals the initial 600x600 size, so the dialog can grow but never shrink below
    // it.
    this.setMinimumSize(new Dimension(600, 600));

    sendButtonTarget = "";
  }

  protected JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    // add the sendButton to the dialog
    sendButton = new JButton("Send Bug Report");
    sendButton.setToolTipText("Send bug report via email. This may not work on all systems.");
    buttonPanel.add(sendButton);
    getRootPane().setDefaultButton(sendButton);

    copyButton = new JButton("Copy Error Message");
    copyButton.setToolTipText("Copy error message to clipboard.");
    buttonPanel.add(copyButton);

    exitButton = new JButton("Exit Application");
    buttonPanel.add(exitButton);

    // add functionality
    sendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (sendButtonTarget != null) {
          try {
            // Hands the mail link to the browser provider; any exception, including a malformed
            // URL, is caught and shown as the sending-failed message owned by this dialog.
            BrowserProvider.getBrowser()
                .showDocument(new URL(sendButtonTarget), "Genevestigator");
          } catch (Exception e) {
            String errorMessage = StringUtils.getFixedWidthLineWrappingHTML(MESSAGE_SENDING_FAILED, 320);
            JOptionPane.showMessageDialog(UncaughtExceptionDialog.this, new JLabel(errorMessage),
                "Sending failed", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });

    copyButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        // TODO: To avoid 'black box tinkering', we could first show the
        // content we copy
        // to the clipboard in the strackTraceTextArea.
        ClipboardUtils.copyToClipboard(strackTraceTextArea.getText());

      }
    });

    exitButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // just close the dialog
        setVisible(false);
      }
    });

    return buttonPanel;
  }

  private JPanel createContentPanel() {

    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 10, 5, 10));

    GridBagLayout gbl_contentPanel = new GridBagLayout();
    // The first column is fixed at 48 pixels for the icon, and the second takes all extra width
    // through its weight of 1.0.
    gbl_contentPanel.columnWidths = new int[] {48, 552, 0};
    gbl_contentPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
    gbl_contentPanel.rowHeights = new int[] {0, 0, 0, 0};
    // Only row 2, the stack-trace scroll pane, has weight, so it takes all extra height when the
    // dialog is resized.
    gbl_contentPanel.rowWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
    contentPanel.setLayout(gbl_contentPanel);

    // Uses the current look and feel's standard error icon, the same one JOptionPane shows.
    Icon icon = UIManager.getIcon("OptionPane.errorIcon");
    JLabel labelIcon = new JLabel(icon);
    GridBagConstraints gbc_labelIcon = new GridBagConstraints();
    gbc_labelIcon.fill = GridBagConstraints.BOTH;
    gbc_labelIcon.insets = new Insets(0, 0, 5, 0);
    gbc_labelIcon.gridx = 0;
    gbc_labelIcon.gridy = 0;
    gbc_labelIcon.anchor = GridBagConstraints.EAST;
    contentPanel.add(labelIcon, gbc_labelIcon);

    labelHeader = new JLabel();
    GridBagConstraints gbc_labelHeader = new GridBagConstraints();
    gbc_labelHeader.fill = GridBagConstraints.BOTH;
    gbc_labelHeader.insets = new Insets(0, 10, 5, 0);
    gbc_labelHeader.gridx = 1;
    gbc_labelHeader.gridy = 0;
    contentPanel.add(labelHeader, gbc_labelHeader);

    panelBody = new HtmlPanel();
    // The body panel gets the dialog's background colour, and a look-and-feel override on the
    // editor pane's background, so the HTML text appears to sit directly on the dialog.
    Color background = UIManager.getColor("background");
    panelBody.setBackground(background);
    UIDefaults defaults = new UIDefaults();
    defaults.put("EditorPane[Enabled].backgroundPainter", background);
    panelBody.putClientProperty("Nimbus.Overrides", defaults);
    panelBody.putClientProperty("Nimbus.Overrides.InheritDefaults", true);
    GridBagConstraints gbc_panelBody = new GridBagConstraints();
    gbc_panelBody.fill = GridBagConstraints.BOTH;
    gbc_panelBody.insets = new Insets(10, 0, 5, 0);
    gbc_panelBody.gridx = 0;
    // The body and the scroll pane below span both columns, starting under the icon.
    gbc_panelBody.gridwidth = 2;
    gbc_panelBody.gridy = 1;
    contentPanel.add(panelBody, gbc_panelBody);

    JScrollPane scrollPane = new JScrollPane();
    GridBagConstraints gbc_scrollPane = new GridBagConstraints();
    gbc_scrollPane.fill = GridBagConstraints.BOTH;
    gbc_scrollPane.insets = new Insets(20, 0, 5, 0);
    gbc_scrollPane.gridx = 0;
    gbc_scrollPane.gridwidth = 2;
    gbc_scrollPane.gridy = 2;
    contentPanel.add(scrollPane, gbc_scrollPane);

    strackTraceTextArea = new GVTextArea();
    scrollPane.setViewportView(strackTraceTextArea);

    return contentPanel;
  }

  public void setMessage(String header, String body) {
    // header and body are inserted without escaping, so they may carry markup; the header is
    // rendered as an h2 heading.
    labelHeader.setText("<html><h2>" + header + "</h2></html>");
    panelBody.setText("<html>" + body + "</html>");
  }

  public void setThrowable(Throwable throwable, URL serviceURL) {
    String releaseInfo = getReleaseInfo();
    String serverInfo = getServerInfo(serviceURL);
    String systemInfo = getSystemInfo();
    String stackTraceAsString = getStackTraceAsString(throwable);

    // Each section except the stack trace already ends with a newline, so joining with "\n" leaves
    // a blank line between them, e.g. "Server: host\n" + "\n" + "java.version=...".
    String text = String.join("\n", releaseInfo, serverInfo, systemInfo, stackTraceAsString);

    // TODO: block access to the text area
    strackTraceTextArea.setText(text);
    // Built from the same text shown in the text area, so the emailed report matches what the user
    // sees and can copy.
    sendButtonTarget = StringUtils.getMailTo("support@helpdesk.example", "Bug Report", text);

  }

  private String getReleaseInfo() {
    StringBuilder builder = new StringBuilder();
    builder.append("GENEVESTIGATOR ");
    builder.append(Release.VERSION.getString());
    builder.append("\n");
    builder.append("Release Date: ");
    // Release.DATE is formatted as year-month-day, e.g. 2020-03-05.
    builder.append(new SimpleDateFormat("yyyy-MM-dd").format(Release.DATE));
    builder.append("\n");
    return builder.toString();
  }

  private String getServerInfo(URL serviceURL) {
    // Only the host part of the URL is reported; with no URL the line reads "Server: Unknown".
    return "Server: " + (serviceURL != null ? serviceURL.getHost() : "Unknown") + "\n";
  }

  private String getSystemInfo() {
    StringBuilder builder = new StringBuilder();
    String[] propertyNames = new String[] {"java.version", "java.runtime.name",
        "java.runtime.version", "java.vm.name", "java.vm.version",
        "javaplugin.vm.options", "os.name", "os.version", "os.arch"};

    for (String propertyName : propertyNames) {
      builder.append(propertyName);
      builder.append("=");
      // System.getProperty returns null for unset properties, and StringBuilder appends that as
      // the text "null", e.g. "os.arch=null".
      builder.append(System.getProperty(propertyName));
      builder.append("\n");
    }
    return builder.toString();
  }

  private String getStackTraceAsString(Throwable throwable) {
    Writer writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    // printStackTrace also writes the cause chain ("Caused by:" sections) into the StringWriter.
    throwable.printStackTrace(printWriter);
    return writer.toString();
  }



}
