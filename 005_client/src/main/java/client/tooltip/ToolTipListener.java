package client.tooltip;

/**
 * A callback invoked when a tooltip is frozen into a separate dialog.
 */
public interface ToolTipListener {
  public void shownAsDialog();
}
