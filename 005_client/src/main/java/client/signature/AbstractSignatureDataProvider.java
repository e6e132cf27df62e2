/*
 * Turns one column of a measure-item-by-category matrix into SignatureData that maps each genel to
 * a float. For the single category given, it reads each measure item's cell through the accessor
 * and reduces it with the extractor. That value is then assigned to every genel of the item.
 * Subclasses pick the value type and extractor and may filter the categories first.
 */
package client.signature;

import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.FloatExtractor;
import client.model.measureitem.MeasureItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;

import domain.category.ProfileElement;
import domain.mapping.Genel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractSignatureDataProvider<Y extends ProfileElement, T> {

  private Signature.ValueType valueType;

  private FloatExtractor<T> extractor;


  protected AbstractSignatureDataProvider(Signature.ValueType valueType, FloatExtractor<T> extractor) {
    this.valueType = valueType;
    this.extractor = extractor;
  }

  public Optional<SignatureData> createSignature(List<MeasureItem> measureItems, List<Y> categories,
      MatrixDataAccessor<MeasureItem, Y, T> dataAccessor, boolean isLogScale) {
    SignatureData signatureData = null;
    // A signature is built only when there is at least one measure item and exactly one category;
    // otherwise an empty Optional is returned.
    if (measureItems.size() > 0 && categories.size() == 1) {
      Y category = categories.get(0);
      // Collect values
      Map<Genel, Float> valueByGenel = new LinkedHashMap<>();
      for (int i = 0; i < measureItems.size(); i++) {
        MeasureItem measureItem = measureItems.get(i);
        T t = dataAccessor.get(measureItem, category);
        Float value = getExtractor().get(t);
        // A genel shared by several measure items ends up with the value of the last such item,
        // since put overwrites, while the LinkedHashMap keeps the genel at its first insertion
        // position.
        for (Genel genel : measureItem.getGenels()) {
          valueByGenel.put(genel, value);
        }
      }
      // The scale only labels the values with the caller's flag; nothing is converted here.
      signatureData = new SignatureData(valueType, isLogScale ? Signature.ValueScale.LOG2 : Signature.ValueScale.LINEAR,
          valueByGenel);
    }
    return Optional.ofNullable(signatureData);
  }

  public FloatExtractor<T> getExtractor() {
    return extractor;
  }

}
