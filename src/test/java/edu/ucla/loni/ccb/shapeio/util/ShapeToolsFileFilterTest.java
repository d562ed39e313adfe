package edu.ucla.loni.ccb.shapeio.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShapeToolsFileFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 6: an added extension matches in any case, folders pass, other files do not. */
	@Test
	public void acceptsExtensionsAndFolders() throws IOException {
		ShapeToolsFileFilter filter = new ShapeToolsFileFilter();
		filter.addExtension("uvl");
		filter.addExtension("uif");
		filter.setDescription("Volumes");
		assertTrue(filter.accept(tmp.newFile("x.UVL")));
		assertTrue(filter.accept(tmp.newFolder("folder.txt")));
		assertFalse(filter.accept(tmp.newFile("x.txt")));
		assertFalse(filter.accept(tmp.newFile("uvl")));
		assertEquals("Volumes (*.uvl, *.uif)", filter.getDescription());
	}
}
