/*
 * Starts on the intro panel and, once a phone is picked there, builds that handset's MTF class by
 * reflection and replaces the content pane with a theme view. The view pairs a JTree over the
 * phone's theme elements with one editor per supported element, all at the same bounds, and the
 * tree selection decides which one is visible. Save asks every editor to add its media to the
 * shared mtf field, then writes it under a free file name. Open swaps in a freshly read MTF and
 * pushes it to each editor, and Back terminates the editors and reinstates the intro. Editors
 * report changes through mediaChanged, which updates the status line.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.mtf.FileType;
import com.ellarex.mtf.MTF;
import com.ellarex.tools.mediamanager.Main;
import com.ellarex.tools.mediamanager.util.PhoneData;
import com.ellarex.tools.mediamanager.util.ResourceManager;
import com.ellarex.tools.mediamanager.util.ThemeElementData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window: the intro with the phone list, then the theme view of the chosen phone.
 */
public class MediaManagerWindow extends JFrame implements MediaEditorListener
{
    /**
     * Kept so Back can reinstate the same panel, with its selection, and so the theme view can
     * copy its size.
     */
    IntroPanel intro;

    // the theme view
    PhoneData phone;
    /**
     * The theme being edited, shared by all editors; open(File) replaces it wholesale and reuses
     * its class to read files of the same handset.
     */
    MTF mtf;
    JTree tree;
    /**
     * One MediaEditor per element that createEditor supports, in phone.elements order;
     * showThemeView refills it and back empties it.
     */
    Vector editors = new Vector();
    MMLabel elementName;
    MMTextField fileName;
    Link saveLink, openLink, backLink;
    JLabel status;

    public MediaManagerWindow()
    {
        super("MediaManager " + ResourceManager.getString("version"));
        try {
            // Set before any component is built, since components take their UI delegates when
            // created; on failure the default look is kept and only a message is printed.
            UIManager.setLookAndFeel(new MediaManagerLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
            System.err.println(e);
        }
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        intro = new IntroPanel();
        intro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openPhone();
            }
        });
        setContentPane(intro);
        pack();
        // Centering uses the current size, so it must come after pack().
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Creates the selected handset's MTF, the way Main does, and shows its theme view.
     */
    void openPhone()
    {
        try {
            // getSelectedPhoneClass names an MTF subclass, which needs a public no-argument
            // constructor. On any failure, such as a missing class or a failed cast, mtf and phone
            // keep their old values and the intro stays up.
            mtf = (MTF)Class.forName(intro.getSelectedPhoneClass()).newInstance();
        } catch (Exception e) {
            reportError("Cannot create the theme for this phone: " + e);
            return;
        }
        // Set only once the MTF exists, so phone and mtf always describe the same handset.
        phone = (PhoneData)intro.phoneList.getSelectedItem();
        showThemeView();
    }

    void showThemeView()
    {
        // A null layout: every child is placed with setBounds.
        MMPanel view = new MMPanel(null);
        view.setOpaque(true);
        // Sized like the intro so the unresizable frame shows the new content pane without being
        // packed again.
        view.setPreferredSize(intro.getSize());

        tree = new JTree(new PhoneTreeModel(phone));
        tree.setCellRenderer(new MediaManagerTreeCellRenderer());
        tree.setBounds(10, 10, 170, 170);
        view.add(tree);

        elementName = new MMLabel("");
        elementName.setBounds(190, 10, 300, 26);
        view.add(elementName);

        status = new JLabel("");
        status.setForeground(Color.darkGray);
        status.setBounds(10, 382, 840, 20);
        view.add(status);

        editors.removeAllElements();
        for (Enumeration e = phone.elements.elements(); e.hasMoreElements(); ) {
            ThemeElementData data = (ThemeElementData)e.nextElement();
            MediaEditor editor = createEditor(data);
            // Elements without an editor still appear in the tree; selecting one shows no editor.
            if (editor == null)
                continue;
            // The listener is added after setData, so events fired while an editor loads existing
            // media do not reach mediaChanged.
            editor.setData(data, mtf);
            editor.addMediaEditorListener(this);
            editor.setBounds(190, 45, 660, 330);
            editor.setVisible(false);
            view.add(editor);
            editors.addElement(editor);
        }
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Object selected = tree.getLastSelectedPathComponent();
                elementName.setText(selected == null ? "" : selected.toString());
                for (Enumeration en = editors.elements(); en.hasMoreElements(); ) {
                    MediaEditor editor = (MediaEditor)en.nextElement();
                    // Tree nodes are the ThemeElementData objects themselves (see PhoneTreeModel),
                    // so an identity match shows exactly the selected element's editor; selecting
                    // the root hides them all.
                    editor.setVisible(editor.getThemeElementData() == selected);
                }
            }
        });

        // Only a base name: save passes it through getUniqueFileName, so with Theme.mtf and
        // Theme1.mtf already present it writes Theme2.mtf.
        fileName = new MMTextField("Theme.mtf", 12);
        fileName.setBounds(10, 190, 170, 34);
        view.add(fileName);

        ActionListener links = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Dispatches on source identity; any source other than Save or Open counts as
                // Back.
                if (e.getSource() == saveLink)
                    save();
                else if (e.getSource() == openLink)
                    open();
                else
                    back();
            }
        };
        saveLink = new Link("Save");
        openLink = new Link("Open");
        backLink = new Link("Back");
        Link[] all = {saveLink, openLink, backLink};
        for (int i = 0; i < all.length; i++) {
            // Stacks the links 30 px apart, at y = 235, 265 and 295.
            all[i].setBounds(20, 235 + 30 * i, 100, 24);
            all[i].addActionListener(links);
            view.add(all[i]);
        }

        setContentPane(view);
        // With the root shown and expanded, row 1 is the first theme element; selecting it fires
        // the listener so that element's editor appears. With no elements nothing is selected.
        tree.setSelectionRow(1);
        validate();
        repaint();
    }

    /**
     * The editor of a theme element, or null where there is none.
     */
    MediaEditor createEditor(ThemeElementData data)
    {
        // These strings must match the ThemeElement names, which are also the keys the MTF stores
        // elements under; any other name gets no editor.
        if ("Wallpaper".equals(data.name) || "Screen Saver".equals(data.name))
            return new ImageEditor();
        if ("Ring Tone".equals(data.name))
            return new SoundEditor();
        return null;
    }

    public void mediaChanged(MediaEditorEvent evt)
    {
        MediaEditor editor = evt.getSource();
        // ThemeElementData prints as its name, giving status text such as "Ring Tone: tune.mid".
        status.setText(editor.getThemeElementData() + ": "
            + (editor.getMedia() == null ? "none" : editor.getMedia().getName()));
    }

    void save()
    {
        try {
            // Editors put their media into mtf first, so the saved file reflects the current
            // choices. Any exception from these steps, for example the MTF refusing a theme with
            // no elements, ends in an error dialog.
            for (Enumeration e = editors.elements(); e.hasMoreElements(); )
                ((MediaEditor)e.nextElement()).addMedia(mtf);
            mtf.setFile(Main.getUniqueFileName(fileName.getText()), false);
            long written = mtf.save();
            status.setText("Saved " + mtf.getFile().getPath() + ": " + written + " bytes.");
            // The file is already written at this point; an oversized theme only triggers a
            // warning.
            if (written > mtf.getMaxMTFFileSize())
                reportWarning("The theme is larger than the phone's recommended "
                    + mtf.getRecommendedMaxMTFFileSizeAsString() + " kB.");
        } catch (Exception e) {
            reportError(e.getMessage());
        }
    }

    void open()
    {
        // Starts in the working directory, which is also where save resolves the relative name
        // from the text field.
        JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
        chooser.setFileFilter(new ExtensionFileFilter(new FileType(".mtf", "Theme (*.mtf)")));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            open(chooser.getSelectedFile());
    }

    /**
     * Reads the file into a new MTF of this phone, so a file that does not read changes nothing.
     */
    void open(File f)
    {
        MTF read;
        try {
            // mtf is replaced only after the new instance has read the file, so a failure leaves
            // the current theme and editors untouched.
            read = (MTF)mtf.getClass().newInstance();
            read.setFile(f);
        } catch (Exception e) {
            reportError(e.getMessage());
            return;
        }
        mtf = read;
        // Each editor reloads its element from the newly read theme.
        for (Enumeration e = editors.elements(); e.hasMoreElements(); )
            ((MediaEditor)e.nextElement()).setData(mtf);
        fileName.setText(f.getName());
        status.setText("Opened " + f.getPath() + ".");
    }

    void back()
    {
        // term lets each editor release what it holds; SoundEditor closes its player here.
        for (Enumeration e = editors.elements(); e.hasMoreElements(); )
            ((MediaEditor)e.nextElement()).term();
        editors.removeAllElements();
        setContentPane(intro);
        validate();
        repaint();
    }

    void reportError(String msg)
    {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    void reportWarning(String msg)
    {
        JOptionPane.showMessageDialog(this, msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The phone and its theme elements themselves are the tree's nodes, as the cell renderer
     * expects.
     */
    static class PhoneTreeModel implements TreeModel
    {
        /**
         * Nodes are compared by identity with phone: the phone is the only non-leaf, and any other
         * object has no children and index -1. The listener methods are empty and no events are
         * fired, so the tree will not notice changes made to phone.elements after it was built.
         */
        final PhoneData phone;

        PhoneTreeModel(PhoneData phone)
        {
            this.phone = phone;
        }

        public Object getRoot()
        {
            return phone;
        }

        public Object getChild(Object parent, int index)
        {
            return parent == phone ? phone.elements.elementAt(index) : null;
        }

        public int getChildCount(Object parent)
        {
            return parent == phone ? phone.elements.size() : 0;
        }

        public boolean isLeaf(Object node)
        {
            return node != phone;
        }

        public int getIndexOfChild(Object parent, Object child)
        {
            return parent == phone ? phone.elements.indexOf(child) : -1;
        }

        public void valueForPathChanged(TreePath path, Object newValue) {}
        public void addTreeModelListener(TreeModelListener l) {}
        public void removeTreeModelListener(TreeModelListener l) {}
    }
}
