/*
 * Builds a new chip selection that unites the current chip selection with another one on the same
 * platform. A chip-selection listener keeps the action enabled only while there is a current
 * selection and getCompatibleSelections finds at least one other selection whose platform equals
 * it. When the action runs, the dialog is shown. Unless the user cancels, its target name and
 * chosen partner go to mergeSelections, which joins experiments by number and chips by caption.
 * The result is then added to the chip selection manager.
 */
package client.action;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.chipselection.MergeChipSelectionDialog;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.Selection;
import client.model.selection.SelectionItem;
import client.model.selection.manager.SelectionManager;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class MergeChipSelectionAction extends BaseAction
{
   /****************************************************************************/

   private static final long serialVersionUID = 1L;


   /****************************************************************************/

   /**
    * Constructs the action to merge the current chip selection with another one.
    * 
    * @param genevestigator the genvestigator
    */
   public MergeChipSelectionAction(Genevestigator genevestigator)
   {
     super("Merge with ...", genevestigator);

     putValue(Action.ACTION_COMMAND_KEY, "MergeChipSelectionAction");
     putValue(Action.SHORT_DESCRIPTION, "Merge current selection of samples");
     // Starts disabled, and only the listener below enables it, so the action stays off until the
     // first chip selection event arrives.
     setEnabled(false);

     genevestigator.addChipSelectionListener(new ChipSelectionListener()
     {
       public void chipSelectionChanged(SelectionEvent<Chip> e)
       {
         // Both checks are needed because getCompatibleSelections returns null rather than an
         // empty list when nothing matches, and it also returns null when there is no current
         // selection.
         MergeChipSelectionAction.this.setEnabled(getChipSelection() != null &&
             getCompatibleSelections() != null);
       }
     });
   }


   /****************************************************************************/

   public void actionPerformed(ActionEvent e)
   {
     // The candidate list is recomputed here rather than taken from the listener, so it reflects
     // the manager's selections at the moment of the click.
     MergeChipSelectionDialog mergeDialog = new MergeChipSelectionDialog(
         getGenevestigator().getMainPanel(), genevestigator, getChipSelection(),
         getCompatibleSelections());
     
     mergeDialog.setVisible(true);
     // The command is read as soon as setVisible returns, so this depends on the dialog blocking
     // until the user closes it.
     String actionCommand = mergeDialog.getActionCommand();
     
     // Any command other than "Cancel" is treated as confirmation of the merge.
     if (!"Cancel".equals(actionCommand))
     {
       String targetName = mergeDialog.getTargetSelectionName();
       ChipSelection mergeWithSelection = mergeDialog.getMergeWithSelection();
       ChipSelection currentSelection = getChipSelection();
       ChipSelection mergedSelection = mergeSelections(targetName,
           currentSelection, mergeWithSelection);
       
       // Only the newly built selection is passed to the manager here, and neither source
       // selection is changed by this method.
       genevestigator.getChipSelectionManager().add(mergedSelection, true);
     }
   }

   
   /****************************************************************************/
   
   private List<Selection<Chip>> getCompatibleSelections()
   {
     // The list is created lazily at the first match, so a null return means no candidate exists.
     List<Selection<Chip>> compatibleSelections = null;
     
     SelectionManager<Chip> chipSelectionManager =
       getGenevestigator().getChipSelectionManager();
     
     ChipSelection currentSelection = getChipSelection();
     
     if (currentSelection != null)
     {
       Platform platform = currentSelection.getPlatform();
       List<Selection<Chip>> selections = chipSelectionManager.getSelections();
       
       for (Selection<Chip> selection : selections)
       {
         // Skips the current selection itself by comparing ids, so it is never offered as its own
         // merge partner.
         if (selection.getId() != currentSelection.getId())
         {
           // The cast assumes that every selection held by the chip selection manager is a
           // ChipSelection.
           ChipSelection chipSelection = (ChipSelection)selection;
           
           if (chipSelection.getPlatform().equals(platform))
           {
             if (compatibleSelections == null)
             {
               compatibleSelections = new ArrayList<Selection<Chip>>();
             }
             
             compatibleSelections.add(selection);
           }
         }
       }
     }

     return compatibleSelections;
   }
   
   
   /****************************************************************************/
   
   private ChipSelection mergeSelections(String targetName,
       ChipSelection currentSelection, ChipSelection mergeWithSelection)
   {
     // The merged selection is active only if neither source is DESELECTED. For example, an active
     // source merged with a DESELECTED one gives false. This flag is also used for every
     // experiment present in both sources.
     boolean active = !currentSelection.getActiveState().equals(ActiveState.DESELECTED)
                   && !mergeWithSelection.getActiveState().equals(ActiveState.DESELECTED);
     // Both maps are keyed by experiment number, so experiments are matched across the two
     // selections by number and not by object identity.
     Map<String, ExperimentItem> currentSelectionExperimentItems =
       getExperimentItemsByName(currentSelection.getExperimentItemsAll());
     Map<String, ExperimentItem> mergeWithSelectionExperimentItems =
       getExperimentItemsByName(mergeWithSelection.getExperimentItemsAll());
     Map<String, ExperimentItem> mergedExperimentItems = new HashMap<String, ExperimentItem>(
         currentSelectionExperimentItems.size() + mergeWithSelectionExperimentItems.size());
     
     // Experiments found only in the current selection are copied as they are, while those also in
     // the other selection are merged chip by chip below.
     for (String currentExperimentNbr : currentSelectionExperimentItems.keySet())
     {
       if (!mergeWithSelectionExperimentItems.containsKey(currentExperimentNbr))
       {
         ExperimentItem currentSelectionExperimentItem = currentSelectionExperimentItems.
           get(currentExperimentNbr);
         
         mergedExperimentItems.put(currentExperimentNbr, copyExperimentItem(currentSelectionExperimentItem));

         continue;
       }
       
       System.out.println(currentExperimentNbr);
       
       List<SelectionItem<Chip>> currentChipItems =
         currentSelectionExperimentItems.get(currentExperimentNbr).getChipItems();
       List<SelectionItem<Chip>> mergeWithChipItems =
         mergeWithSelectionExperimentItems.get(currentExperimentNbr).getChipItems();
       // Chips are matched by caption; if two chip items share a caption within one experiment,
       // the later one replaces the earlier in the map.
       Map<String, SelectionItem<Chip>> currentChipItemsByChipCaption =
         new HashMap<String, SelectionItem<Chip>>(currentChipItems.size());
       
       for (SelectionItem<Chip> currentChipItem : currentChipItems)
       {
         currentChipItemsByChipCaption.put(currentChipItem.getElement().getCaption(), currentChipItem);
       }
       
       Map<String, SelectionItem<Chip>> mergeWithChipItemsByChipCaption =
         new HashMap<String, SelectionItem<Chip>>(mergeWithSelectionExperimentItems.size());
       
       for (SelectionItem<Chip> mergeWithChipItem : mergeWithChipItems)
       {
         mergeWithChipItemsByChipCaption.put(mergeWithChipItem.getElement().getCaption(), mergeWithChipItem);
       }
       
       Map<String, SelectionItem<Chip>> mergedChipItemsByChipCaption =
         new HashMap<String, SelectionItem<Chip>>(mergeWithSelectionExperimentItems.size() +
             currentChipItems.size());
       
       // For example, if the current selection has c1 active and c2 inactive, and the other has c2
       // active and c3 inactive, the result is c1 active, c2 active and c3 inactive.
       for (String chipCaption : currentChipItemsByChipCaption.keySet())
       {
         if (!mergeWithChipItemsByChipCaption.containsKey(chipCaption))
         {
           SelectionItem<Chip> onlyCurrentItem = currentChipItemsByChipCaption.get(chipCaption);
           mergedChipItemsByChipCaption.put(chipCaption,
               new SelectionItem<Chip>(onlyCurrentItem.getElement(), onlyCurrentItem.isActive()));

           continue;
         }
         
         SelectionItem<Chip> currentSelectionItem = currentChipItemsByChipCaption.get(chipCaption);
         SelectionItem<Chip> mergeWithSelectionItem = mergeWithChipItemsByChipCaption.get(chipCaption);
         // A chip present on both sides keeps the current selection's Chip element and is active
         // if either side marks it active.
         SelectionItem<Chip> mergedSelectionItem = new SelectionItem<Chip>(
             currentSelectionItem.getElement(),
             currentSelectionItem.isActive() || mergeWithSelectionItem.isActive());
         
         mergedChipItemsByChipCaption.put(chipCaption, mergedSelectionItem);
         // Removing the shared caption leaves the other selection's map holding only its own
         // chips, which the next loop adds.
         mergeWithChipItemsByChipCaption.remove(chipCaption);
       }

       for (SelectionItem<Chip> unmergedItem : mergeWithChipItemsByChipCaption.values())
       {
         mergedChipItemsByChipCaption.put(unmergedItem.getElement().getCaption(),
             new SelectionItem<Chip>(unmergedItem.getElement(), unmergedItem.isActive()));
       }

       List<SelectionItem<Chip>> mergedChipItems = new ArrayList<SelectionItem<Chip>>(
           mergedChipItemsByChipCaption.size());
       List<String> chipCaptions = new ArrayList<String>(mergedChipItemsByChipCaption.keySet());

       // Captions are sorted as strings, so the chip order within the experiment does not depend
       // on HashMap iteration.
       Collections.sort(chipCaptions);
       
       for (String chipCaption : chipCaptions)
       {
         mergedChipItems.add(mergedChipItemsByChipCaption.get(chipCaption));
       }

       // The Experiment object is taken from the current selection's item, and the activity flag
       // comes from the whole-selection flag rather than from either item.
       ExperimentItem mergedExperimentItem = new ExperimentItem(
           currentSelectionExperimentItems.get(currentExperimentNbr).getExperiment(),
           mergedChipItems,
           active);
       
       mergedExperimentItems.put(currentExperimentNbr, mergedExperimentItem);
     }
     
     for (String mergeWithExperimentNbr : mergeWithSelectionExperimentItems.keySet())
     {
       // Experiments already placed from the current selection, whether copied or merged, are
       // skipped, so each experiment number appears once.
       if (!mergedExperimentItems.containsKey(mergeWithExperimentNbr))
       {
         mergedExperimentItems.put(mergeWithExperimentNbr,
             copyExperimentItem(mergeWithSelectionExperimentItems.get(mergeWithExperimentNbr)));
       }
     }

     List<ExperimentItem> experimentItems = new ArrayList<ExperimentItem>(mergedExperimentItems.size());
     List<String> experimentNbrs = new ArrayList<String>(mergedExperimentItems.keySet());

     // Experiment numbers are sorted as strings, so "12" comes before "9".
     Collections.sort(experimentNbrs);
     
     for (String experimentNbr : experimentNbrs)
     {
       experimentItems.add(mergedExperimentItems.get(experimentNbr));
     }
     
     ChipSelection mergedSelection = new ChipSelection(targetName, active, experimentItems);
     
     return mergedSelection;
   }
   
   
   /****************************************************************************/
   
   private ExperimentItem copyExperimentItem(ExperimentItem experimentItem)
   {
     // Each chip item is rebuilt as a new SelectionItem with the same Chip and active flag, so the
     // copy never shares item objects with its source.
     List<SelectionItem<Chip>> chipItems = experimentItem.getChipItems();
     List<SelectionItem<Chip>> copyChipItems = new ArrayList<SelectionItem<Chip>>(chipItems.size());
     
     for (SelectionItem<Chip> chipItem : chipItems)
     {
       copyChipItems.add(new SelectionItem<Chip>(chipItem.getElement(), chipItem.isActive()));
     }
     
     // The copy counts as active unless the source item is DESELECTED, and updateActiveState is
     // then called on the fresh item.
     ExperimentItem copyExperimentItem = new ExperimentItem(experimentItem.getExperiment(), copyChipItems,
         !experimentItem.getActiveState().equals(ActiveState.DESELECTED));
     
     copyExperimentItem.updateActiveState();
     
     return copyExperimentItem;
   }
   
   
   /****************************************************************************/
   
   private Map<String, ExperimentItem> getExperimentItemsByName(List<ExperimentItem> experimentItems)
   {
     Map<String, ExperimentItem> experimentItemsByName = new HashMap<String, ExperimentItem>(
         experimentItems.size());
     
     for (ExperimentItem experimentItem : experimentItems)
     {
       // Despite the method's name, items are keyed by experiment number, and a repeated number
       // keeps the last item.
       experimentItemsByName.put(experimentItem.getExperiment().getNbr(), experimentItem);
     }
     
     return experimentItemsByName;
   }

   
	/****************************************************************************/

}
