/*
 * Accumulates an HTML tooltip body in one buffer, and toString wraps it into a full document with
 * a title and a stylesheet. The caption/text add overloads write two-cell rows into a form table.
 * That table opens with the first row and is closed through the formLayout flag when a heading, a
 * separator, a comparison table or toString follows. The comparison methods build a four-column
 * treatment vs. control grid. The put*Cell methods write cells into a free table that the caller
 * opens and closes. Each overload applies escaping through NotesUtils differently, so some texts
 * must arrive as ready HTML. toString rewrites the buffer in place, so clear must run before the
 * builder is reused.
 */
package client.tooltip;

import domain.category.OntologyElement;
import domain.factor.Factor;

import java.util.List;
import java.util.Map;

import util.NotesUtils;
import util.OntologyElementUtils;
import util.lang.Pair;

/**
 * Class that helps build the text of a tooltip
 */
public class ToolTipTextBuilder {
  private static final String HTML_BEGIN = "<html><head><title>";
  private static final String HTML_HEAD = "</title>" + "<style type=\"text/css\">"
      + "body {font-size:11pt; font-family:Arial, sans-serif; }"
      + ".grid { border-width:1px; border-style:solid; border-color:white; }" + ".nobr { white-space: nowrap; }" + "em { font-style: normal; background-color:#82a0d0; }"
      + "</style >" + "</head>"
      + "<body style=\"font-size:11pt; font-family:Arial, sans-serif; \">";
  private static final String HTML_END = "</body></html>";
  private static final String TD_FACTORCLASS = "<td class=\"grid\" style=\"width:85px\">";
  private static final String TD_FACTOR = "<td class=\"grid\" style=\"width:265px\">";
  private static final String TD_VS = "<td class=\"grid\" style=\"width:30px; text-align:center\">";
  private static final String COLUMN_VS = TD_VS + "vs.</td>";
  private static final String COLUMN_VS_ROWSPAN = "<td class=\"grid\" rowspan=\"2\" style=\"width:30px; text-align:center\">vs.</td>";
  private static final String TABLE_CELL_CLASS = " class=\"grid\"";
  private StringBuilder buf = null;
  private String title;
  /**
   * True while a form table opened by a caption/text row has not yet been closed.
   */
  private boolean formLayout = false;

  public ToolTipTextBuilder() {
    this.buf = new StringBuilder();
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Escapes both caption and text, so it takes plain strings. The forms with three and four
   * arguments take ready HTML.
   */
  public void add(String caption, String text) {
    add(NotesUtils.escape(caption), NotesUtils.escape(text), true);
  }

  public void add(String caption, String text, boolean boldCaption) {
    add(caption, text, boldCaption, ": ");
  }

  /**
   * A null caption leaves the left cell empty, and a null text shows "---". The delimiter goes
   * inside the caption's span, so the caption "Organism" gives "<b class="nobr">Organism: </b>".
   */
  public void add(String caption, String text, boolean boldCaption, String captionDelimiter) {
    if (!formLayout) {
      buf.append("<table cellspacing=\"0\" cellpadding=\"0\" style=\"border-style:none;\" >");
      formLayout = true;
    }
    buf.append("<tr>");

    buf.append("<td align=\"right\" valign=\"top\">");
    if (caption != null) {
      if (boldCaption) {
        buf.append("<b class=\"nobr\">");
        buf.append(caption + captionDelimiter);
        buf.append("</b>");
      } else {
        buf.append("<span class=\"nobr\">");
        buf.append(caption + captionDelimiter);
        buf.append("</span>");
      }
    } else {
      buf.append("");
    }
    buf.append("</td>");

    buf.append("<td valign=\"top\" >");
    if (text != null) {
      buf.append(text);
    } else {
      buf.append("---");
    }
    buf.append("</td>");

    buf.append("</tr>");
  }

  /**
   * Writes a bold heading such as "Details: " outside any table. It closes an open form table
   * first, so the next caption/text row opens a new one.
   */
  public void add(String caption) {
    closePreviousTable();
    buf.append("<b>");
    buf.append(NotesUtils.escape(caption));
    buf.append(": </b>");
  }

  public void add(String caption, List<String> texts, boolean boldCaption) {
    // A null or empty list adds nothing. The list ["a", "b", "c"] becomes "a, b, c" and is escaped
    // after it is joined.
    if (texts != null && texts.size() > 0) {
      StringBuilder text = new StringBuilder();
      for (int i = 0; i < texts.size() - 1; i++) {
        text.append(texts.get(i) + ", ");
      }
      text.append(texts.get(texts.size() - 1));
      add(NotesUtils.escape(caption), NotesUtils.escape(text.toString()), boldCaption);
    }
  }

  public void add(String caption, String link, String linkText, boolean boldCaption) {
    StringBuilder text = new StringBuilder();
    appendLink(text, link, linkText);
    add(NotesUtils.escape(caption), text.toString(), boldCaption);
  }

  /**
   * A link with optional leading text and optional trailing texts
   * 
   * @param caption
   * @param leadingText optional
   * @param link
   * @param linkText
   * @param boldCaption
   * @param trailingTexts optional
   */
  public void add(String caption, String leadingText, String link, String linkText,
      boolean boldCaption, String... trailingTexts) {
    // The value is a nested one-row table: the leading text goes in the first cell, and the link
    // plus any non-null trailing texts go in the second. Only the caption and the link text are
    // escaped.
    StringBuilder builder = new StringBuilder(
        "<table cellspacing=\"0\" cellpadding=\"0\" style=\"border-style:none;\">");
    builder.append("<tr><td valign=\"top\">");

    if (leadingText != null) {
      builder.append(leadingText);
    }

    builder.append("</td><td valign=\"top\">");
    appendLink(builder, link, linkText);
    appendTexts(builder, trailingTexts);

    builder.append("</td></tr></table>");

    add(NotesUtils.escape(caption), builder.toString(), boldCaption);
  }

  public void add(String caption, List<String> links, List<String> linkTexts, boolean boldCaption,
      String... trailingTexts) {

    // The two lists are paired by index, and unequal lengths throw. The caption is passed
    // unescaped with an empty delimiter, so any ": " must already be part of it.
    if (links.size() != linkTexts.size()) {
      throw new IllegalArgumentException("link list and link text list should be of equal length");
    }

    if (linkTexts != null && linkTexts.size() > 0) {
      StringBuilder text = new StringBuilder();
      int i;
      for (i = 0; i < linkTexts.size() - 1; i++) {
        appendLink(text, links.get(i), linkTexts.get(i));
        text.append(", ");
      }
      // After the loop, i is the last index, so the final link is written without a trailing
      // comma.
      appendLink(text, links.get(i), linkTexts.get(i));
      appendTexts(text, trailingTexts);
      add(caption, text.toString(), boldCaption, "");
    }
  }

  /**
   * Only the link text is escaped; the href is written exactly as given.
   */
  private void appendLink(StringBuilder text, String link, String linkText) {
    text.append("<span class=\"nobr\"><a href=\"");
    text.append(link);
    text.append("\">");
    text.append(NotesUtils.escape(linkText));
    text.append("</a></span>");
  }

  private void appendTexts(StringBuilder builder, String... trailingTexts) {
    for (String trailingText : trailingTexts) {
      if (trailingText != null) {
        builder.append(trailingText);
      }
    }
  }

  public <T extends OntologyElement<T>> void addHierarchy(OntologyElement<T> leaf) {
    // The path starts at the leaf's parent, so the leaf itself is not part of the hierarchy row.
    String pathString = OntologyElementUtils.getPathStringFromRoot(leaf.getParent());
    add("Hierarchy", NotesUtils.escape(pathString), true);
  }

  public void addSeparator() {
    // Ends the current form table, so the following rows start in a new table below a 3px gap.
    closePreviousTable();
    buf.append("<div style=\"margin-top:3px\"\\>");
  }

  private void closePreviousTable() {
    // Appends </table> only when a form table is open, and resets the flag so the next
    // caption/text row opens a new one.
    if (formLayout) {
      buf.append("</table>");
      formLayout = false;
    }
  }

  /**
   * The header row holds an empty caption column, the experiment caption, an empty vs. column and
   * the control caption. Their widths of 85, 265, 30 and 265 px match the factor rows, and
   * endComparisonTable closes the table.
   */
  public void beginComparisonTable(String experimentCaption, String controlCaption) {
    closePreviousTable();
    buf.append("<table>");
    buf.append(
        "<tr><td class=\"grid\" style=\"width:85px\"></td><td class=\"grid\" style=\"width:265px\"><b>");
    buf.append(NotesUtils.escape(experimentCaption));
    buf.append("</b></td><td class=\"grid\" style=\"width:30px; text-align:center\"></td><td class=\"grid\" style=\"width:265px\"><b>");
    buf.append(NotesUtils.escape(controlCaption));
    buf.append("</b></td></tr>");
  }

  /**
   * Append factors, each followed by a line break, in a notes cell
   * 
   * @param factors > "---" is appended if empty or null
   * @param showCaption > append the escaped factor caption
   * @param showNotes > factor notes are fully converted (links and highlights)
   * @param indent > prefix each factor with &nbsp;
   * @param colorize > enclose each factor in a blue span
   * @param baselinks > link bases used when converting the notes
   */
  private void appendComparisonFactors(List<Factor> factors, boolean showCaption, boolean showNotes,
      boolean indent, boolean colorize, Map<String, String> baselinks) {
    // Each factor ends with <br>. A null or empty list gives a single centered "---" instead.
    if (factors != null && !factors.isEmpty()) {
      for (Factor factor : factors) {
        if (indent) {
          buf.append("&nbsp;");
        }
        if (colorize) {
          buf.append("<span style=\"color:blue\">");
        }
        if (showCaption) {
          buf.append(NotesUtils.escape(factor.getCaption()));
        }
        if (showNotes) {
          String notes = factor.getNotes();
          if (notes != null) {
            // The notes are split into caption/text pairs using the link bases. They are then
            // concatenated with ":" and "<br>" passed as separators.
            List<Pair<String, String>> captionTextPairs = NotesUtils.splitFormattedNotes(null,
                notes, baselinks, false, true);
            String toolTipNotes = NotesUtils.concat(captionTextPairs, ":", "<br>");
            buf.append(toolTipNotes);
          } else {
            buf.append("<div align=\"center\">---</div>");
          }
        }
        if (colorize) {
          buf.append("</span>");
        }
        buf.append("<br>");
      }

    } else { // Else: no treatment/control
      buf.append("<div align=\"center\">---</div>");
    }
  }

  public void addComparisonTableFactors(String caption, List<Factor> treatmentFactors,
      List<Factor> controlFactors, boolean showCaption, boolean showNotes,
      Map<String, String> baselinks) {
    buf.append("<tr><td class=\"grid\" style=\"width:85px\"><b>");
    buf.append(NotesUtils.escape(caption) + ": ");
    buf.append("</b></td>");

    buf.append("<td class=\"grid\" style=\"width:265px\">");
    // With both captions and notes, the first row lists captions only and a second Description row
    // holds the notes. The vs. cell spans both rows through rowspan 2, which is why the second row
    // has only three cells.
    if (showCaption && showNotes) {
      appendComparisonFactors(treatmentFactors, showCaption, false, false, false, baselinks);
      buf.append("</td><td class=\"grid\" rowspan=\"2\" style=\"width:30px; text-align:center\">vs.</td>");
      buf.append("<td class=\"grid\" style=\"width:265px\">");
      appendComparisonFactors(controlFactors, showCaption, false, false, false, baselinks);
    } else {
      // Otherwise a single row carries whichever of captions or notes is enabled.
      appendComparisonFactors(treatmentFactors, showCaption, showNotes, false, false, baselinks);
      buf.append("</td><td class=\"grid\" style=\"width:30px; text-align:center\">vs.</td>");
      buf.append("<td class=\"grid\" style=\"width:265px\">");
      appendComparisonFactors(controlFactors, showCaption, showNotes, false, false, baselinks);
    }
    buf.append("</td></tr>");

    if (showCaption && showNotes) {
      buf.append("<tr>");
      buf.append("<td class=\"grid\" style=\"width:85px\">Description</td>");
      buf.append("<td class=\"grid\" style=\"width:265px\">");
      appendComparisonFactors(treatmentFactors, false, true, false, false, baselinks);
      buf.append("</td>");
      buf.append("<td class=\"grid\" style=\"width:265px\">");
      appendComparisonFactors(controlFactors, false, true, false, false, baselinks);
      buf.append("</td></tr>");
    }
  }

  public void addComparisonSampleCounts(boolean isNgsAggr, int treatmentSamples,
      int treatmentCells, int controlSamples, int controlCells) {
    buf.append("<tr><td class=\"grid\" style=\"width:85px\"><b>");
    buf.append(isNgsAggr ? "Aggregates (Cells)" : "Samples");
    buf.append(": </b></td>");

    buf.append("<td class=\"grid\" style=\"width:265px\">");
    // For aggregated data, "12 (340)" means 12 aggregates with 340 cells; otherwise the row shows
    // just "12".
    if (isNgsAggr) {
      buf.append(String.format("%d (%d)", treatmentSamples, treatmentCells));
    } else {
      buf.append(String.format("%d", treatmentSamples));
    }

    buf.append("</td>");
    buf.append("<td class=\"grid\" style=\"width:265px\">");
    // The empty cell keeps the control count under the control column.
    buf.append("</td>"); // Empty cell
    buf.append("<td class=\"grid\" style=\"width:265px\">");
    if (isNgsAggr) {
      buf.append(String.format("%d (%d)", controlSamples, controlCells));
    } else {
      buf.append(String.format("%d", controlSamples));
    }
    buf.append("</td></tr>");
  }

  public void endComparisonTable() {
    buf.append("</table>");
  }

  @Override
  public String toString() {
    // The open form table is closed before the document end is appended.
    closePreviousTable();
    // add HTML tags around buffer
    buf.insert(0, HTML_BEGIN);
    // The title goes right after HTML_BEGIN, and HTML_HEAD right after the title, with their
    // lengths as offsets. A null title counts as empty.
    buf.insert(HTML_BEGIN.length(), title != null ? title : "");
    buf.insert(HTML_BEGIN.length() + (title != null ? title.length() : 0), HTML_HEAD);
    buf.append(HTML_END);
    return buf.toString();
  }

  public void clear() {
    // Resets the flag, the title and the buffer, so the builder can start a new tooltip, for
    // example after toString.
    formLayout = false;
    title = null;
    buf.setLength(0);
  }

  public void beginTableAndRow() {
    // Opens a full-width table and its first row. Use endRowAndBeginNewRow between rows and
    // endRowAndTable to finish.
    buf.append("<table style=\"width:100%;\">");
    buf.append("<tr>");
  }

  public void putFixedWidthCell(String text, boolean bold, boolean header, int pixelWidth) {
    // A pixelWidth of 120 gives style="width:120px".
    putCell(text, bold, header, "style=\"width:" + pixelWidth + "px\"");
  }

  public void putRightAlignedCell(String text, boolean bold, boolean header) {
    putCell(text, bold, header, "style=\"text-align:right\"");
  }

  public void putCenterAlignedCell(String text, boolean bold, boolean header) {
    putCell(text, bold, header, "style=\"text-align:center\"");
  }

  public void putColspanCell(String text, boolean bold, boolean header, int colspan) {
    putCell(text, bold, header, "colspan=\"" + colspan + "\"");
  }

  public void putCell(String text, boolean bold, boolean header, String attributes) {
    // Every cell gets the grid class plus the optional attributes, and the text is written
    // unescaped. Null or empty text becomes &nbsp; so the cell is never empty.
    if (header) {
      buf.append("<th");
    } else {
      buf.append("<td");
    }
    buf.append(TABLE_CELL_CLASS);
    if (attributes != null) {
      buf.append(" " + attributes);
    }
    buf.append(">");
    if (bold) {
      buf.append("<b>");
    }
    if (text == null || text.length() == 0) {
      buf.append("&nbsp;");
    } else {
      buf.append(text);
    }
    if (bold) {
      buf.append("</b>");
    }
    if (header) {
      buf.append("</th>");
    } else {
      buf.append("</td>");
    }
  }

  public void endRowAndBeginNewRow() {
    buf.append("</tr><tr>");
  }

  public void endRowAndTable() {
    buf.append("</tr></table>");

  }
}
