/*
 * Starts the journal for a test class on a freshly prepared working directory and keeps a daemon
 * thread that answers its dialogs. Tests queue answers with answerNext. Every 100 ms the thread
 * scans the showing dialogs on the event thread: it continues the trial nag, feeds the next queued
 * File to a file chooser or cancels it, and gives an option pane the next answer after recording
 * its message. onEdt runs GUI work on the event thread and brings results and exceptions back. The
 * find helpers walk component trees to reach buttons, menu items and dialogs.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Starts the journal for a test class, in the working directory that Surefire gives it
 * (target/test-home, never the repository's own TelvoRia/), and answers the dialogs that the
 * program shows: the trial nag screen is passed with "Continue trial", and each option pane is
 * given the next answer queued by answerNext, or closed; a file chooser opens the queued File, or
 * is cancelled.
 */
public class JournalTestSupport {

	/**
	 * Falls back to the working directory when repo.root is not set.
	 */
	public static final Path REPO = Paths.get(System.getProperty("repo.root", ".")).toAbsolutePath();
	/** The messages of the option panes shown so far, html tags removed. */
	public static final List<String> messages = Collections.synchronizedList(new java.util.ArrayList<>());
	/**
	 * Guarded by its own monitor, since test threads add answers while the event thread takes
	 * them.
	 */
	private static final Deque<Object> answers = new ArrayDeque<>();
	/**
	 * Set by the first start only; later starts reuse the running thread.
	 */
	private static Thread thdDialogs;

	/**
	 * Starts the program on an empty working directory, as MainScreenGui.main does.
	 */
	public static MainScreenGui startJournal() throws Exception {
		prepareWorkingDirectory();
		answerDialogs();
		AtomicReference<MainScreenGui> gui = new AtomicReference<>();
		// The GUI is built on the event thread, and the AtomicReference carries it back to the
		// calling thread.
		SwingUtilities.invokeAndWait(() -> gui.set(new MainScreenGui()));
		// the nag screen comes through invokeLater
		onEdt(() -> { });
		return gui.get();
	}

	/**
	 * Deletes the database folder and brings the support files of the repository.
	 */
	public static void prepareWorkingDirectory() throws IOException {
		// Removing the database folder gives every test class a new, empty journal.
		deleteFolder(Paths.get("TelvoRia"));
		Files.deleteIfExists(Paths.get("derby.log"));
		copyFolder(REPO.resolve("support_files"), Paths.get("support_files"));
		Files.copy(REPO.resolve("start-up.xml"), Paths.get("start-up.xml"), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void deleteFolder(Path pthFolder) throws IOException {
		if (!Files.exists(pthFolder)) return;
		try (Stream<Path> stm = Files.walk(pthFolder)) {
			// Reverse order puts every child ahead of its folder, so each folder is empty when it
			// is deleted.
			for (Path pth : (Iterable<Path>) stm.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(pth);
		}
	}

	public static void copyFolder(Path pthFrom, Path pthTo) throws IOException {
		try (Stream<Path> stm = Files.walk(pthFrom)) {
			for (Path pth : (Iterable<Path>) stm::iterator) {
				// The relative part is resolved as a string, so the target path is built in
				// pthTo's file system.
				Path pthTarget = pthTo.resolve(pthFrom.relativize(pth).toString());
				if (Files.isDirectory(pth)) Files.createDirectories(pthTarget);
				else Files.copy(pth, pthTarget, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * The next option pane is given this answer: an option such as JOptionPane.YES_OPTION, or the
	 * text of an input dialog; the next file chooser opens a File.
	 */
	public static void answerNext(Object objAnswer) {
		synchronized (answers) {
			answers.add(objAnswer);
		}
	}

	public static void onEdt(ThrowingRunnable run) throws Exception {
		// Adapts the runnable to the Callable form, with null as its result.
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/**
	 * Must be called off the event thread, since invokeAndWait throws an Error when called on it.
	 */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception ex) {
				// An Exception is rethrown on the calling thread as it is; an Error such as a
				// failed assertion escapes call and reaches the caller wrapped in invokeAndWait's
				// InvocationTargetException.
				failure.set(ex);
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	/**
	 * Runs a query on the journal's own connection.
	 */
	public static String[][] query(MainScreenGui gui, String strSQL, Object... objParams) {
		// Each call makes its own DataAccessClass on the GUI's connection.
		return new DataAccessClass(gui).retrieveData(strSQL, objParams);
	}

	/**
	 * Starts a new entry with the New Entry button, writes it as a user would and saves it with
	 * the Save Entry button; returns its id.
	 */
	public static int saveNewEntry(MainScreenGui gui, String strType, String strTitle, String strDate, String strText) throws Exception {
		return onEdt(() -> {
			// New first empties the form, so nothing of the entry shown before is saved with this
			// one.
			gui.btnNew.doClick();
			gui.cmbType.setSelectedItem(strType);
			gui.txfTitle.setText(strTitle);
			gui.txfDate.setText(strDate);
			gui.txpEntryText.setText(strText);
			gui.btnSave.doClick();
			// Read after the save, when the new entry has its id.
			return gui.mse.getEntryId();
		});
	}

	/**
	 * Waits up to 10 seconds for a window that matches to show, and returns it.
	 */
	public static Window waitForWindow(Predicate<Window> prdWindow) throws Exception {
		// 100 tries 100 ms apart give the ten seconds.
		for (int i = 0; i < 100; i++) {
			// The window list is read on the event thread; the wait happens off it so dialogs can
			// keep showing.
			for (Window w : onEdt(() -> Window.getWindows()))
				if (w.isShowing() && prdWindow.test(w)) return w;
			Thread.sleep(100);
		}
		throw new AssertionError("the window did not show");
	}

	/**
	 * Right-clicks the node in the Entry Tree, as a user does, and returns the item of its menu.
	 */
	public static JMenuItem treeMenuItem(MainScreenGui gui, int intNodeId, String strItem) throws Exception {
		// Tab index 1 shows the Entry Tree, which must be showing for a click on it to open the
		// menu.
		onEdt(() -> gui.tpanEntries.setSelectedIndex(1));
		return onEdt(() -> {
			JTree tre = gui.treEntries.getTree();
			TreePath path = new TreePath(gui.treEntries.getNode(intNodeId, gui.treEntries.getTreeRoot()).getPath());
			// Expands the ancestors, so getPathBounds gives a rectangle instead of null.
			tre.makeVisible(path);
			Rectangle rct = tre.getPathBounds(path);
			// The press is marked as the popup trigger, 2 pixels inside the node's bounds, as a
			// right-click would be.
			tre.dispatchEvent(new MouseEvent(tre, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, rct.x + 2, rct.y + 2, 1, true, MouseEvent.BUTTON3));
			// Hidden at once; its items stay in the popup, where find still reaches them.
			gui.treEntries.popup.setVisible(false);
			return find(gui.treEntries.popup, JMenuItem.class, mItem -> strItem.equals(mItem.getText()));
		});
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}

	/**
	 * Synchronized so that two starts can't both create the thread.
	 */
	private static synchronized void answerDialogs() {
		if (thdDialogs != null) return;
		thdDialogs = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					// invokeAndWait lets each scan finish before the next sleep starts, so one
					// dialog is never answered twice at once.
					SwingUtilities.invokeAndWait(JournalTestSupport::answerShownDialogs);
				} catch (Exception ex) {
					// A failed scan is only logged, and the loop goes on.
					System.err.println("JournalTestSupport: " + ex);
				}
			}
		}, "test dialog answers");
		// A daemon thread doesn't keep the JVM alive when the tests end.
		thdDialogs.setDaemon(true);
		thdDialogs.start();
	}

	private static void answerShownDialogs() {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing() || !(w instanceof JDialog)) continue;
			AbstractButton btnContinue = findButton(w, "Continue trial");
			JOptionPane pane = find(w, JOptionPane.class, cmp -> true);
			JFileChooser fc = find(w, JFileChooser.class, cmp -> true);
			// The nag screen comes first, then a file chooser, then an option pane, so each dialog
			// is handled in one way only.
			if (btnContinue != null) {
				btnContinue.doClick();
			} else if (fc != null) {
				Object objAnswer = nextAnswer();
				// Any other answer, including the null of an empty queue, cancels the chooser, and
				// the answer is used up either way.
				if (objAnswer instanceof File) {
					fc.setSelectedFile((File) objAnswer);
					fc.approveSelection();
				} else {
					fc.cancelSelection();
				}
			} else if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
				// Removes everything between < and >, so html messages are compared as plain text.
				messages.add(String.valueOf(pane.getMessage()).replaceAll("<[^>]*>", ""));
				Object objAnswer = nextAnswer();
				// A String fills an input dialog and confirms it with OK; any other answer becomes
				// the pane's value, and null closes it.
				if (objAnswer instanceof String) {
					pane.setInputValue(objAnswer);
					pane.setValue(JOptionPane.OK_OPTION);
				} else {
					pane.setValue(objAnswer == null ? JOptionPane.CLOSED_OPTION : objAnswer);
				}
				// Disposing returns control to the code that showed the pane, which then reads the
				// value set here.
				w.dispose();
			}
		}
	}

	private static Object nextAnswer() {
		synchronized (answers) {
			// Gives null when nothing is queued.
			return answers.poll();
		}
	}

	/**
	 * Runs the work later on the event thread, since it opens a modal dialog, and returns that
	 * dialog once it shows.
	 */
	public static JDialog openDialog(Runnable run, String strTitle) throws Exception {
		// invokeLater returns at once, so the modal dialog opened by run doesn't block this
		// thread.
		SwingUtilities.invokeLater(run);
		return (JDialog) waitForWindow(w -> w instanceof JDialog && strTitle.equals(((JDialog) w).getTitle()));
	}

	/**
	 * The components of this class in cmp, in the order they were added.
	 */
	public static <T extends Component> List<T> findAll(Component cmp, Class<T> cls) {
		List<T> lstFound = new java.util.ArrayList<>();
		// The component is added before its children, so results come in depth-first order.
		if (cls.isInstance(cmp)) lstFound.add(cls.cast(cmp));
		if (cmp instanceof Container)
			for (Component cmpChild : ((Container) cmp).getComponents()) lstFound.addAll(findAll(cmpChild, cls));
		return lstFound;
	}

	public static AbstractButton findButton(Component cmp, String strText) {
		return find(cmp, AbstractButton.class, btn -> strText.equals(btn.getText()));
	}

	/**
	 * Returns the first component of the class, at or under cmp, that passes the test.
	 */
	public static <T extends Component> T find(Component cmp, Class<T> cls, Predicate<T> test) {
		// Gives null when nothing matches.
		return findAll(cmp, cls).stream().filter(test).findFirst().orElse(null);
	}
}
