package com.ellarex.tools.mediamanager.ui;

import com.ellarex.tools.mediamanager.util.ResourceManager;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The main window: the intro with the phone list, then the theme view of the chosen phone.
 */
public class MediaManagerWindow extends JFrame
{
    IntroPanel intro;

    public MediaManagerWindow()
    {
        super("MediaManager " + ResourceManager.getString("version"));
        try {
            UIManager.setLookAndFeel(new MediaManagerLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
            System.err.println(e);
        }
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);
        intro = new IntroPanel();
        setContentPane(intro);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
