/*
 * Ring tone editor on top of MediaEditor. setData builds the Play and Stop links, an info panel
 * and file filters from the MTF's supported types, then loads any media the MTF already holds.
 * Both loaded and chosen media pass through setMedia, which closes the old player, builds a new
 * one based on the media name's extension and refreshes the info labels before notifying
 * listeners. play runs the player on its own thread, stop and closePlayer end playback, and term
 * closes the player when the editor is discarded.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.mtf.FileType;
import com.ellarex.mtf.MTF;
import com.ellarex.mtf.Media;
import com.ellarex.mtf.ThemeElement;
import com.ellarex.tools.mediamanager.sound.JMFPlayer;
import com.ellarex.tools.mediamanager.sound.MidiPlayer;
import com.ellarex.tools.mediamanager.sound.Player;
import com.ellarex.tools.mediamanager.sound.QTPlayer;
import com.ellarex.tools.mediamanager.sound.iMelody;
import com.ellarex.tools.mediamanager.util.ThemeElementData;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JLabel;

/**
 * The ring tone editor: chooses a sound file, plays and stops it through the player that its type
 * needs.
 */
public class SoundEditor extends MediaEditor
{
   /**
    * Null when there is no media or when building the player failed; play and stop then do
    * nothing.
    */
   Player player;

   public void setData(ThemeElementData data, MTF mtf)
   {
       super.setData(data, mtf);
       // The picture path is the phone's image folder prefix followed by the element's props name.
       ImagePane propsPane = new ImagePane(data.owner.images+data.props);
       propsPane.setBounds(295, 100, 75, 51);
       add(propsPane);

       Link play = new Link("Play");
       play.setBounds(150, 45, 60, 24);
       add(play);
       Link stop = new Link("Stop");
       stop.setBounds(220, 45, 60, 24);
       add(stop);
       ActionListener links = new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               // Dispatches on the command text; anything other than "Play" stops playback.
               if ("Play".equals(e.getActionCommand()))
                   play();
               else
                   stop();
           }
       };
       play.addActionListener(links);
       stop.addActionListener(links);

       MMPanel controls = new MMPanel(new GridLayout(3,1,2,2));
       String[] names = {"file type:", "length:", "size:"};
       Font fnt = new Font("Helvetica",Font.PLAIN,12);
       for(int i = 0;i<names.length;i++)
       {
           MMPanel p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
           JLabel l = new JLabel(names[i]);
           l.setFont(fnt);
           p.add(l);
           // infoLabels are field-initialized when the editor is constructed, so they exist here
           // even though they are declared further down; updateSoundInfo writes into these same
           // labels.
           infoLabels[i].setFont(fnt);
           p.add(infoLabels[i]);
           controls.add(p);
       }
       controls.setBounds(150, 95, 140, 60);
       add(controls);

       // The MIDI filter becomes the chooser's default (addFileFilters).
       List lst = mtf.getSupportedFiletypes(data.name);
       // One filter per file type the MTF supports for this element, in the list's order.
       fileFilters = new ExtensionFileFilter[lst.size()];
       for(int i = 0;i<lst.size();i++)
           fileFilters[i] = new ExtensionFileFilter((FileType)lst.get(i));

       ThemeElement te = mtf.getThemeElement(data.name);
       // If the MTF has no such element, setMedia is not called and the labels keep their initial
       // text.
       if(te != null)
           setMedia(te.getMedia());
   }

   /**
    * Media from an opened MTF plays from its bytes; null clears the editor and its player.
    */
   public void setMedia(Media m)
   {
      // The old player is stopped and closed before the media changes. Listeners are notified on
      // every call, including when m is null.
      closePlayer();
      currentMedia = m;
      currentFile = m == null ? null : m.getFile();
      if(m != null)
         createPlayer();
      updateSoundInfo();
      fireMediaChanged();
   }

   protected boolean handleFileSelected(File file)
   {
      if(!acceptFile(file, "sound"))
         return false;

      if(currentMedia == null)
         currentMedia = new Media();
      // Reuses the current Media object. Its name follows the file and keeps at most three
      // extension characters, so picture.jpeg is named picture.jpe.
      currentMedia.setFile(file);
      setMedia(currentMedia);
      return true;
   }

   /**
    * The player by the media name's extension; the bytes go in through parseData.
    */
   void createPlayer()
   {
      // Lower-cased so, for example, TUNE.MID still selects the MIDI player.
      String s = currentMedia.getName().toLowerCase();
      try
      {
         if(s.endsWith(".imy"))
            player = new iMelody();
         else if(s.endsWith(".mid") || s.endsWith(".midi"))
            player = new MidiPlayer();
         else
         {
            // Other types use a platform-dependent player, which is the only kind that is also
            // given the file besides the bytes.
            player = System.getProperty("os.name").startsWith("Mac") ? new QTPlayer() : new JMFPlayer();
            player.setFile(currentMedia.getFile());
         }
         player.parseData(currentMedia.getData());
      }
      catch(IOException e)
      {
         // The half-built player is stopped and closed, and player is left null, so Play does
         // nothing until new media is set.
         closePlayer();
         reportError(e.getMessage());
      }
   }

   void closePlayer()
   {
      if(player != null)
      {
         stop();
         player.close();
      }
      player = null;
   }

   /**
    * Plays from the start on a thread of its own, since play() blocks until the end or until Stop.
    */
   void play()
   {
      // A local copy, so a later closePlayer that nulls the field does not affect the run already
      // started.
      final Player p = player;
      if(p == null)
         return;
      // Rewinds first so every Play starts from the beginning.
      p.rewind();
      new Thread("ring tone") {
         public void run() {
            try {
               p.play();
            } catch (IOException e) {
               // Reported from the background thread rather than the event thread.
               reportError(e.getMessage());
            }
         }
      }.start();
   }

   void stop()
   {
      // Same local copy as in play, for the same reason.
      Player p = player;
      if(p == null)
         return;
      p.stop();
      // wakes a play() that waits for the end
      synchronized(p) {
         p.notifyAll();
      }
   }

   public void term()
   {
      closePlayer();
   }

   JLabel [] infoLabels =
   {
      new JLabel("n/a"),
      new JLabel("n/a"),
      new JLabel("0 bytes")
   };

   void updateSoundInfo()
   {
      String type = "n/a";
      long len = 0;
      filename.setText("");
      if(currentFile != null)
      {
         filename.setText(currentFile.getName());
         len = currentFile.length();
         type = fileTypeOf(currentFile);
      }
      // File.length() is 0 for a missing file, so media from an MTF falls back to its byte count.
      if(len == 0 && currentMedia != null && currentMedia.getData() != null)
         len = currentMedia.getData().length;
      infoLabels[0].setText(type);
      // getLength is in milliseconds and shown in seconds, so 1500 gives "1.5 s".
      infoLabels[1].setText(player == null ? "n/a" : player.getLength() / 1000.0 + " s");
      infoLabels[2].setText(formatfilesize(len));
   }
}
