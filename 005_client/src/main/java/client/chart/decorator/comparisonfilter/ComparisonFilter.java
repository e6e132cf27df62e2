package client.chart.decorator.comparisonfilter;

import java.io.Serializable;

/**
 * Fold-change and p-value thresholds. Either may be null, meaning that filter is not applied.
 */
public class ComparisonFilter implements Serializable
{
  private static final long serialVersionUID = 1;

  private Float foldChange;
  private Float pValue;

  /**
   * Both thresholds start null, so this filter applies no filtering.
   */
  public ComparisonFilter()
  {
  }

  public ComparisonFilter(Float foldChange, Float pValue)
  {
    this.foldChange = foldChange;
    this.pValue = pValue;
  }

  public Float getFoldChange()
  {
    return foldChange;
  }

  /**
   * 
   * @param foldChange null means no fold change filter to apply
   */
  public void setFoldChange(Float foldChange)
  {
    this.foldChange = foldChange;
  }

  public Float getPValue()
  {
    return pValue;
  }

  /**
   * 
   * @param pValue null means no p value filter to apply
   */
  public void setPValue(Float pValue)
  {
    this.pValue = pValue;
  }

  @Override
  public String toString()
  {
    return "ComparisonFilter [foldChange=" + foldChange + ", pValue=" + pValue + "]";
  }
}
