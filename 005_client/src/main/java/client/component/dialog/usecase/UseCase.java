/*
 * Pairs a list caption with the name of the page resource shown when that use case is selected.
 */
package client.component.dialog.usecase;

class UseCase {
    private String caption;
    private String page;
    
    public UseCase(String caption, String page) {
        this.caption = caption;
        this.page = page;
    }
    
    public String getCaption() {
        return caption;
    }
    
    public String getPage() {
        return page;
    }
}
