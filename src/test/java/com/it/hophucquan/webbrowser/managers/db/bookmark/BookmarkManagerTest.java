/*
 * Checks the bookmark manager, a shared singleton. The first test builds a folder tree under the
 * top-level parent 1 and reads it back with depth levels. The second test plays an older
 * line-based bookmarks file into the database through init, whose import runs in the background
 * and sets the migrated flag in CPM when it is done.
 */
package com.it.hophucquan.webbrowser.managers.db.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {

    private final BookmarkManager bookmarks = BookmarkManager.getInstance();

    private long folder(String name, long parent) {
        // Relies on the new folder coming last among its parent's children to find its id.
        bookmarks.addFolder(name, parent);
        List<BookmarkItem> children = bookmarks.getBookmarksByParent(parent);
        return children.get(children.size() - 1).getId();
    }

    private Map<String, Integer> levels(long exceptFolderId) {
        List<BookmarkItem> folders = new ArrayList<>();
        // Walks down from id 0 at level 0, leaving out the given folder and everything under it;
        // -1 matches no folder, so nothing is left out.
        bookmarks.getAllFolders(0L, folders, exceptFolderId, 0);
        Map<String, Integer> levels = new HashMap<>();
        for (BookmarkItem f : folders) {
            // Keyed by name, so two folders with the same name would count once.
            levels.put(f.getName(), f.getLevel());
        }
        return levels;
    }

    @Test
    public void foldersFormATreeWithLevels() {
        // A folder added with an empty name is stored as "Untitled".
        long untitled = folder("", 1);
        long sub = folder("Sub", untitled);
        folder("Deep", sub);
        folder("Other", 1);

        Map<String, Integer> all = levels(-1);
        assertEquals(5, all.size());
        // The root folder, "Bookmarks", is at level 0 and each nesting adds one, so Deep at
        // Untitled/Sub/Deep is at 3.
        assertEquals(0, (int) all.get("Bookmarks"));
        assertEquals(1, (int) all.get("Untitled"));
        assertEquals(2, (int) all.get("Sub"));
        assertEquals(3, (int) all.get("Deep"));
        assertEquals(1, (int) all.get("Other"));
        // Leaving out Sub also drops Deep: 5 - 2 = 3.
        assertEquals(3, levels(sub).size());
    }

    @Test
    public void theOldBookmarksFileIsImportedIntoTheRootOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The import that App started found no file; it ends before the file is written.
        Thread.sleep(300);
        FileWriter old = new FileWriter(new File(context.getFilesDir(), "bookmarks.dat"));
        // One JSON object per line; the folder-only entry, the unreadable line and the entry in
        // the "Work" folder test how the import treats them.
        old.write("{\"title\":\"Alpha\",\"url\":\"https://alpha.example/\",\"folder\":\"\",\"order\":0}\n"
                + "{\"title\":\"A folder\",\"url\":\"\",\"folder\":\"\",\"order\":1}\n"
                + "not a bookmark\n"
                + "{\"title\":\"Beta\",\"url\":\"https://beta.example/\",\"folder\":\"Work\",\"order\":2}\n"
                + "{\"title\":\"Beta again\",\"url\":\"https://beta.example/\",\"folder\":\"\",\"order\":3}\n");
        old.close();

        bookmarks.init(context);
        CPM cpm = new CPM(context);
        // Waits up to about 5 seconds, in 50 ms steps, for the background import to set the flag.
        for (int i = 0; i < 100 && !cpm.isBookmarksMigrated(); i++) {
            Thread.sleep(50);
        }
        assertTrue(cpm.isBookmarksMigrated());
        List<BookmarkItem> root = bookmarks.getBookmarksByParent(1);
        // The root ends with two entries, and the beta URL resolves to the later "Beta again"
        // entry.
        assertEquals(2, root.size());
        assertTrue(bookmarks.isBookmarked("https://alpha.example/") > 1);
        assertEquals("Beta again", SugarRecord.findById(BookmarkItem.class, bookmarks.isBookmarked("https://beta.example/")).getName());

        // The migrated flag stops a second init from importing the same file again.
        bookmarks.init(context);
        Thread.sleep(200);
        assertEquals(2, bookmarks.getBookmarksByParent(1).size());
    }
}
