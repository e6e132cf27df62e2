/*
 * A use case whose page is always null and which also holds a mutable list of member use cases,
 * kept in the order they were added.
 */
package client.component.dialog.usecase;

import java.util.ArrayList;
import java.util.List;

class UseCaseGroup extends UseCase {
    private List<UseCase> useCases;
    
    public UseCaseGroup(String caption) {
        super(caption, null);
        
        useCases = new ArrayList<UseCase>();
    }
    
    public List<UseCase> getUseCases() {
        return useCases;
    }
    
    public void addUseCase(UseCase useCase) {
        useCases.add(useCase);
    }
}
