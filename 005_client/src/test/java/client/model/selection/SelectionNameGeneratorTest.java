/*
 * Checks names made of a rule's name, "-" and an index shared by every rule of one namespace. peek
 * shows the next name without taking it, generate takes it, and ensureIndex raises the counter.
 * The counter is static, so these values assume no earlier use of "test.namespace" in the JVM.
 */
package client.model.selection;

import static org.junit.Assert.assertEquals;

import client.model.selection.rule.NamingRule;

import org.junit.Test;

public class SelectionNameGeneratorTest {

	private static NamingRule<String> rule(String name) {
		return new NamingRule<String>("test.namespace", name) {
			private static final long serialVersionUID = 1L;
		};
	}

	@Test
	public void rulesOfOneNamespaceShareTheirIndex() {
		assertEquals("ATH1-0", SelectionNameGenerator.peek(rule("ATH1")));
		assertEquals("ATH1-0", SelectionNameGenerator.generate(rule("ATH1")));
		assertEquals("HG-U133-1", SelectionNameGenerator.peek(rule("HG-U133")));
		// After generate the next index is 1; ensureIndex with 5 treats 5 as taken, so the next
		// name ends in 6.
		SelectionNameGenerator.ensureIndex(rule("ATH1"), 5);
		assertEquals("ATH1-6", SelectionNameGenerator.peek(rule("ATH1")));
	}
}
