/*
 * Checks which operations a user may perform on a column or article, using fixture data reached
 * through the test context, always for site s1 with the fourth query argument fixed at "1". Cases
 * cover admins, the site root, the column's creator, rights held directly, rights inherited from
 * an ancestor, and rights that stop the upward search.
 */
package com.fensatia.common.core.web.authorization;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.fensatia.common.core.TestContext;

public class OperationAuthorizationServiceImplTest {

	private final OperationAuthorizationService service = (OperationAuthorizationService) TestContext
			.bean("operationAuthorizationService");

	/** The operation names of the rows found, sorted. */
	private List<String> names(String userId, String columnId, String type, boolean isAdmin) {
		List<String> names = new ArrayList<String>();
		for (Object row : service.findOperationByUserAuthorization("s1", userId, columnId, "1", type, isAdmin)) {
			// Each row is an Object array holding the operation name at index 1, and sorting frees
			// the comparison from the order the query returns rows in.
			names.add(String.valueOf(((Object[]) row)[1]));
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void adminGetsEveryOperationOfTheType() {
		assertEquals("[edit, publish]", names("u2", "5", "column", true).toString());
		assertEquals("[view]", names("u2", "5", "article", true).toString());
	}

	@Test
	public void siteRootUsesTheRightsOnIdentifierZero() {
		// A null column id with type "0", and column "0" with the column type, both resolve to the
		// rights held on identifier 0.
		assertEquals("[edit]", names("u2", null, "0", false).toString());
		assertEquals("[edit]", names("u2", "0", "column", false).toString());
	}

	@Test
	public void creatorOfTheColumnGetsEveryOperation() {
		assertEquals("[audit, edit, publish, view]", names("u1", "5", "column", false).toString());
	}

	@Test
	public void rightOnTheColumnItself() {
		assertEquals("[edit]", names("u2", "3", "column", false).toString());
		assertEquals("[publish]", names("u2", "7", "column", false).toString());
	}

	@Test
	public void extendingRightOfTheNearestAncestorIsInherited() {
		// User u2 holds no right on column 5 itself, so the expected result comes from an
		// ancestor.
		assertEquals("[edit]", names("u2", "5", "column", false).toString());
	}

	@Test
	public void rightThatDoesNotExtendOrOfTypeNineCutsTheSearch() {
		// column 1 above them has an extending right, which the cut hides
		assertEquals("[]", names("u2", "8", "column", false).toString());
		assertEquals("[]", names("u2", "10", "column", false).toString());
		assertEquals("[]", names("u2", "9", "column", false).toString());
	}
}
