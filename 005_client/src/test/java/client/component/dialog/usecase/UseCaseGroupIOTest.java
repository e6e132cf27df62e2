/*
 * Checks the use-case text format that UseCaseGroupIO reads, and the file shipped with the client.
 * "[NAME]" opens a set and "= Caption" opens a group, while other lines are use cases whose last
 * "|" field names the page. Comment lines and blank lines are skipped. A use case before any group
 * makes read throw IOException.
 */
package client.component.dialog.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UseCaseGroupIOTest {

	@Test
	public void readsSetsGroupsAndUseCases() throws IOException {
		// The second use case has "|" inside its caption; only the last separator splits off the
		// page, leaving "Which gene | is | specific?" as the caption.
		String text = "# use cases\n[GENERIC]\n= Expression\nWhere is my gene expressed? | anatomy.html\n\n"
				+ "Which gene | is | specific? | specific.html\n[OTHER]\n= Empty\n";
		Map<String, List<UseCaseGroup>> groupsBySetName = UseCaseGroupIO.read(new BufferedReader(new StringReader(text)));
		assertEquals(2, groupsBySetName.size());
		UseCaseGroup group = groupsBySetName.get("GENERIC").get(0);
		assertEquals("Expression", group.getCaption());
		assertEquals(2, group.getUseCases().size());
		assertEquals("anatomy.html", group.getUseCases().get(0).getPage());
		assertEquals("Which gene | is | specific?", group.getUseCases().get(1).getCaption());
		assertEquals(0, groupsBySetName.get("OTHER").get(0).getUseCases().size());
	}

	@Test
	public void everyShippedUseCaseHasItsPage() {
		List<UseCaseGroup> groups = UseCaseGroupIO.readUseCaseGroupsBySetName().get("GENERIC");
		assertFalse(groups.isEmpty());
		for (UseCaseGroup group : groups) {
			for (UseCase useCase : group.getUseCases()) {
				// Every page a shipped use case names must exist as a classpath resource; the page
				// name serves as the assertion message.
				assertNotNull(useCase.getPage(), getClass().getResource("/client/resource/usecases/" + useCase.getPage()));
			}
		}
	}

	@Test(expected = IOException.class)
	public void refusesAUseCaseOutsideAGroup() throws IOException {
		UseCaseGroupIO.read(new BufferedReader(new StringReader("[GENERIC]\nlost | page.html\n")));
	}
}
