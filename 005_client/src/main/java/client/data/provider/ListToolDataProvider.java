/*
 * Base for tools whose category view is a flat list, so any caller asking for the generic category
 * view receives the list view.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.model.ChipCount;
import client.model.selection.ChipSelection;

import domain.category.CategoryView;
import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;

/**
 * Data provider for tools dealing with a {@link domain.category.list.ListView}.
 */
public abstract class ListToolDataProvider<Y extends ProfileElement, T, C extends ChipCount>
    extends
      ToolDataProvider<Y, T, C> {
  public ListToolDataProvider(Genevestigator genevestigator, Profile profile) {
    super(genevestigator, profile);
  }

  /**
   * Delegates to the subclass's getListView, so overriding that method changes this result too.
   */
  @Override
  public CategoryView<Y> getCategoryView(ChipSelection chipSelection) {
    return getListView(chipSelection);
  }

  /**
   * Expected to return the list for the given chip selection.
   */
  public abstract ListView<Y> getListView(ChipSelection chipSelection);
}
