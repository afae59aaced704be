/*
 * Browses the phone's file system, lets the user pick a .class file, lists the text constants from
 * its constant pool, lets them be edited in a text box, and writes the edited class file back. The
 * constructor builds the confirm screens and probes for one of three file APIs, and startApp shows
 * the list of roots. commandAction then routes every command by the screen it came from and by the
 * command's priority. readStrings first copies the class file to a .bak file and parses that copy
 * into strings and stringIndices, which editing changes in place. saveStrings rebuilds the class
 * file from the .bak, so the .bak must exist until the spare-file question is answered.
 */
package unnamed;

import com.siemens.mp.io.File;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Midlet extends FakeMIDlet implements
        javax.microedition.lcdui.CommandListener {
    static {
        CalraRel.classLoaded("Midlet");
    }
    /**
     * Scratch space shared by readStrings and saveStrings for tag bytes, the 8-byte header and
     * fixed-size constant pool fields; the largest read is 8 bytes, so 16 is enough.
     */
    private static byte[] buffer = new byte[16];
    /**
     * Number of folders entered below the root list; it indexes selectionHistory and goes up by
     * one on each folder entered and down by one on each Back.
     */
    private int historyDepth;
    /**
     * The list index chosen at each folder level, so that Back can select the entry the user came
     * from; it holds at most 256 levels.
     */
    private int[] selectionHistory;
    // 1 = JSR-75 FileConnection, 2 = Siemens FileConnection, 3 = Siemens File
    private int fileApi;
    private String currentDir;
    /**
     * Full path of the last entry selected in the file list; once it names a .class file it is the
     * file that is read, backed up and saved.
     */
    private String classFile;
    private javax.microedition.lcdui.List fileList;
    private javax.microedition.lcdui.List stringList;
    /**
     * Text of each UTF-8 constant pool entry, indexed by its constant pool index; slot 0 and slots
     * of other entry kinds stay null.
     */
    private String[] strings;
    /**
     * Constant pool indices of the UTF-8 entries named by String constants, in the order they
     * appear; position k in stringList shows strings[stringIndices[k]].
     */
    private int[] stringIndices;
    /**
     * Number of accepted edits since the file was read or saved; Close asks "Exit without saving?"
     * only when it is not zero.
     */
    private int changeCount;
    private javax.microedition.lcdui.Screen exitAlert;
    private javax.microedition.lcdui.Screen cancelAlert;
    private javax.microedition.lcdui.TextBox editBox;
    /**
     * Position in stringList of the string being edited; the Ok and Cancel handlers use it to find
     * the string again in strings.
     */
    private int editIndex;
    private javax.microedition.lcdui.Screen spareFileAlert;
    private javax.microedition.lcdui.Form helpForm;
    private static String[] helpTexts = new String[] {
            "ClassTranslator is a java based program for phones which support J2ME and access to file system. With this application, you can translate applications in your mobile. For more help, select options, then more.",
            "First of all, you need to know that this application cannot translate itself. It only displays the text in the class string. So you should have the knowledge to translate.",
            "To translate a class file, first obtain the class file from the java application with any Archive manager. This application cannot open ZIP archives.",
            "Then browse your phone's file system and select the class file. To do this, you must set the permissions to Ask everytime. To set permissions, highlight the application, select Option, then Application access, then set Read user data and Add and edit data to Ask every time.",
            "When you select the class file, the text strings will be displayed. Then you can manually scroll through the strings and edit them.",
            "To save the new class file after making necessary changes, select Options, and then Save. A pop up box asking \"Leave a spare file?\" should appear. Select yes if you want to save the backup of the old class file. The old file will be saved as *.class.bak",
            "Now you can repack the class file to the application you extracted from. The translated application should work perfectly.",
            "Translated midlet is working! It seems you have hooked a concept of type \".dat\", \"/icon.png\", \"file:///\" etc.",
            "If the application displays error, then you must have edited some strings that are not merely texts. Such as \"file:///\", \"javax.microedition.io.file.FileConnection\" etc.",
            "Hope you have well understood and ready to translate an application. Best of luck!",
            "Warning! I take no responsibility for any damage to your device made by this application even if it is not supposed to." };
    /**
     * Position in helpTexts of the page shown; More moves it forward and wraps back to 0 after the
     * last page.
     */
    private int helpIndex;
    private javax.microedition.lcdui.Form mistakeForm;

    /**
     * Builds the three confirm screens and the edit box, then picks the file API to use; all
     * commands are told apart later only by their priority.
     */
    public Midlet() {
        String profiles;
        // Alert can carry commands only from MIDP 2.0 on, so a device that reports no profile or a
        // profile ending in "1.0" gets Forms with the same text instead.
        if ((profiles = System.getProperty("microedition.profiles")) == null
                || profiles.endsWith("1.0")) {
            spareFileAlert = new javax.microedition.lcdui.Form("Confirm");
            ((javax.microedition.lcdui.Form) spareFileAlert)
                    .append("Leave a spare file?");
            exitAlert = new javax.microedition.lcdui.Form("Confirm");
            ((javax.microedition.lcdui.Form) exitAlert)
                    .append("Exit without saving?");
            cancelAlert = new javax.microedition.lcdui.Form("Confirm");
            ((javax.microedition.lcdui.Form) cancelAlert)
                    .append("Cancel input?");
        } else {
            spareFileAlert = new javax.microedition.lcdui.Alert("Confirm",
                    "Leave a spare file?", null,
                    javax.microedition.lcdui.AlertType.CONFIRMATION);
            exitAlert = new javax.microedition.lcdui.Alert("Confirm",
                    "Exit without saving?", null,
                    javax.microedition.lcdui.AlertType.CONFIRMATION);
            cancelAlert = new javax.microedition.lcdui.Alert("Confirm",
                    "Cancel input?", null,
                    javax.microedition.lcdui.AlertType.CONFIRMATION);
        }

        helpIndex = 0;
        // Yes always has priority 1 and No priority 2 on all three confirm screens, which is how
        // commandAction tells the answers apart.
        spareFileAlert.addCommand(new javax.microedition.lcdui.Command("Yes",
                javax.microedition.lcdui.Command.SCREEN, 1));
        spareFileAlert.addCommand(new javax.microedition.lcdui.Command("No",
                javax.microedition.lcdui.Command.SCREEN, 2));
        spareFileAlert.setCommandListener(this);

        exitAlert
                .addCommand(new javax.microedition.lcdui.Command("Yes",
                        javax.microedition.lcdui.Command.SCREEN, 1));
        exitAlert.addCommand(new javax.microedition.lcdui.Command("No",
                javax.microedition.lcdui.Command.SCREEN, 2));
        exitAlert.setCommandListener(this);

        cancelAlert.addCommand(new javax.microedition.lcdui.Command("Yes",
                javax.microedition.lcdui.Command.SCREEN, 1));
        cancelAlert.addCommand(new javax.microedition.lcdui.Command("No",
                javax.microedition.lcdui.Command.SCREEN, 2));
        cancelAlert.setCommandListener(this);

        // The edit box holds at most 512 characters, so longer constants cannot be shown or
        // entered in full.
        editBox = new javax.microedition.lcdui.TextBox("Edit", "",
                512,
                javax.microedition.lcdui.TextField.ANY);
        editBox.addCommand(new javax.microedition.lcdui.Command("Ok",
                javax.microedition.lcdui.Command.SCREEN, 1));
        editBox.addCommand(new javax.microedition.lcdui.Command("Cancel",
                javax.microedition.lcdui.Command.SCREEN, 2));
        editBox.setCommandListener(this);

        // The APIs are tried in order: the standard FileConnection (1), the Siemens FileConnection
        // (2), then the Siemens File class (3). The first class that loads sets fileApi, and if
        // none loads, fileApi stays 0 and the Mistake form is shown.
        fileApi = 0;
        try {
            Class.forName("javax.microedition.io.file.FileConnection");
            fileApi = 1;
        } catch (Throwable e) {
            try {
                Class.forName("com.siemens.mp.io.file.FileConnection");
                fileApi = 2;
            } catch (Throwable e1) {
                try {
                    Class.forName("com.siemens.mp.io.File");
                    fileApi = 3;
                } catch (Throwable e2) {
                    mistakeForm = new javax.microedition.lcdui.Form("Mistake");
                    mistakeForm.append("Unknown file system!\n");
                    mistakeForm.addCommand(new javax.microedition.lcdui.Command(
                            "Exit", javax.microedition.lcdui.Command.SCREEN, 1));
                    mistakeForm.setCommandListener(this);
                    FakeDisplay.getDisplay(this)
                            .setCurrent(mistakeForm);
                }
            }
        }
        // historyDepth starts at 0 because startApp opens at the list of roots.
        selectionHistory = new int[256];
        historyDepth = 0;
    }

    public void startApp() {
        // With no file API the Mistake form stays shown.
        if (fileApi == 0)
            return;
        // Starting from the empty path makes refreshList show the file system roots.
        currentDir = "";
        refreshList();
        FakeDisplay.getDisplay(this).setCurrent(fileList);
    }

    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Rebuilds fileList for currentDir with the chosen file API, listing roots when currentDir is
     * empty and the folder's entries otherwise. On an IOException the list becomes a Mistake list
     * with the error text. The Back/Exit, Help and About commands are added afterwards in every
     * case, and callers must setCurrent the new list themselves because a new List object replaces
     * the old one.
     */
    private void refreshList() {
        fileList = null;
        switch (fileApi) {
        case 1: {
            if (currentDir.length() > 0) {
                try {
                    javax.microedition.io.file.FileConnection fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                            .open("file:///" + currentDir);
                    try {
                        // The names are gathered in a Vector and then copied into an array of the
                        // exact length, because the List constructor takes the whole array.
                        Vector buf = new Vector();
                        Enumeration e = fileIn.list();
                        while (e.hasMoreElements())
                            buf.addElement(e.nextElement());
                        String[] segment = new String[buf.size()];
                        buf.copyInto(segment);
                        fileList = new javax.microedition.lcdui.List(
                                "Select the *.class file",
                                javax.microedition.lcdui.Choice.IMPLICIT,
                                segment, null);
                    } catch (IOException e2) {
                        fileList = mistakeList(e2);
                    }
                    // The connection is closed even when listing failed, because the inner catch
                    // handles that error before this line is reached.
                    fileIn.close();
                } catch (IOException e1) {
                    fileList = mistakeList(e1);
                }
            } else {
                // Root names are collected in a fixed array of 256 and then trimmed to the number
                // found, so the List gets exactly count entries.
                String[] buf = new String[256];
                int count = 0;
                Enumeration e = javax.microedition.io.file.FileSystemRegistry
                        .listRoots();
                while (e.hasMoreElements())
                    buf[count++] = (String) e.nextElement();
                String[] segment = new String[count];
                System.arraycopy(buf, 0, segment, 0, count);
                fileList = new javax.microedition.lcdui.List(
                        "Select the *.class file",
                        javax.microedition.lcdui.Choice.IMPLICIT, segment, null);
            }
        }
            break;
        case 2: {
            if (currentDir.length() > 0) {
                try {
                    com.siemens.mp.io.file.FileConnection fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                            .open("file:///" + currentDir);
                    try {
                        Vector buf = new Vector();
                        Enumeration e = fileIn.list();
                        while (e.hasMoreElements())
                            buf.addElement(e.nextElement());
                        String[] segment = new String[buf.size()];
                        buf.copyInto(segment);
                        fileList = new javax.microedition.lcdui.List(
                                "Select the *.class file",
                                javax.microedition.lcdui.Choice.IMPLICIT,
                                segment, null);
                    } catch (IOException e2) {
                        fileList = mistakeList(e2);
                    }
                    fileIn.close();
                } catch (IOException e1) {
                    fileList = mistakeList(e1);
                }
            } else {
                String[] buf = new String[256];
                int count = 0;
                Enumeration e = com.siemens.mp.io.file.FileSystemRegistry
                        .listRoots();
                while (e.hasMoreElements())
                    buf[count++] = (String) e.nextElement();
                String[] segment = new String[count];
                System.arraycopy(buf, 0, segment, 0, count);
                fileList = new javax.microedition.lcdui.List(
                        "Select the *.class file",
                        javax.microedition.lcdui.Choice.IMPLICIT, segment, null);
            }
        }
            break;
        case 3: {
            if (currentDir.length() > 0) {
                try {
                    // The Siemens File class lists names without a trailing slash, so one is added
                    // to each folder name. This keeps paths built as currentDir plus a name in the
                    // same form as with the other two APIs.
                    String[] segment = File.list(currentDir);
                    for (int i = 0; i < segment.length; i++)
                        if (File.isDirectory(currentDir + segment[i]))
                            segment[i] += "/";
                    fileList = new javax.microedition.lcdui.List(
                            "Select the *.class file",
                            javax.microedition.lcdui.Choice.IMPLICIT, segment,
                            null);
                } catch (IOException e) {
                    fileList = mistakeList(e);
                }
            } else {
                // With the Siemens File class the roots are not queried; the list always offers
                // the two drives a:/ and b:/.
                fileList = new javax.microedition.lcdui.List(
                        "Select the *.class file",
                        javax.microedition.lcdui.Choice.IMPLICIT);
                fileList.append("a:/", null);
                fileList.append("b:/", null);
            }
        }
        }
        // In a folder the BACK-type command is labelled Back; at the root list it is labelled
        // Exit. Both have priority 1, and commandAction decides by currentDir which one applies.
        if (currentDir.length() > 0)
            fileList.addCommand(new javax.microedition.lcdui.Command("Back",
                    javax.microedition.lcdui.Command.BACK, 1));
        else
            fileList.addCommand(new javax.microedition.lcdui.Command("Exit",
                    javax.microedition.lcdui.Command.BACK, 1));
        fileList.addCommand(new javax.microedition.lcdui.Command("Help",
                javax.microedition.lcdui.Command.SCREEN, 2));
        fileList.addCommand(new javax.microedition.lcdui.Command("About",
                javax.microedition.lcdui.Command.SCREEN, 3));
        fileList.setCommandListener(this);
    }

    /**
     * A list titled Mistake that shows why a folder could not be listed; Back leaves it.
     */
    private javax.microedition.lcdui.List mistakeList(IOException e) {
        return new javax.microedition.lcdui.List("Mistake",
                javax.microedition.lcdui.Choice.IMPLICIT,
                new String[] { e.toString() }, null);
    }

    /**
     * Asks the chosen file API whether path is a folder; any IOException leaves the answer false.
     * Paths ending in ":/" are roots and count as folders without a file system call.
     */
    private boolean isDirectory(String path) {
        boolean ret = false;
        if (path.endsWith(":/"))
            return true;
        switch (fileApi) {
        case 1:
            try {
                javax.microedition.io.file.FileConnection fileIn;
                ret = (fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).isDirectory();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 2:
            try {
                com.siemens.mp.io.file.FileConnection fileIn;
                ret = (fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).isDirectory();
                fileIn.close();
            } catch (IOException e) {
            }
            try {
                // For API 2 the result from the Siemens File class replaces the FileConnection
                // answer.
                ret = File.isDirectory(path);
            } catch (IOException e) {
            }
            break;
        case 3:
            try {
                ret = File.isDirectory(path);
            } catch (IOException e) {
            }
            break;
        }
        return ret;
    }

    /**
     * Asks the chosen file API whether path exists, with roots ending in ":/" always counted as
     * existing; an IOException leaves the answer false.
     */
    private boolean exists(String path) {
        boolean ret = false;
        if (path.endsWith(":/"))
            return true;
        switch (fileApi) {
        case 1:
            try {
                javax.microedition.io.file.FileConnection fileIn;
                ret = (fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).exists();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 2:
            try {
                com.siemens.mp.io.file.FileConnection fileIn;
                ret = (fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).exists();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 3:
            // The Siemens File.exists result is compared with 1, so only a return value of 1
            // counts as existing.
            ret = File.exists(path) == 1;
            break;
        }
        return ret;
    }

    /**
     * Returns the size of path in bytes from the chosen file API, or 0 when opening or querying
     * fails.
     */
    private int fileSize(String path) {
        int ret = 0;
        switch (fileApi) {
        case 1:
            try {
                javax.microedition.io.file.FileConnection fileIn;
                // The long size is cast to int, so the result is correct only for files under 2
                // GiB.
                ret = (int) (fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).fileSize();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 2:
            try {
                com.siemens.mp.io.file.FileConnection fileIn;
                ret = (int) (fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).fileSize();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 3:
            try {
                File file;
                // With the Siemens File class, the file is opened to get a handle, then its length
                // is read and the handle is closed.
                int handle = (file = new File()).open(path);
                ret = file.length(handle);
                file.close(handle);
            } catch (IOException e) {
            }
            break;
        }
        return ret;
    }

    /**
     * Creates an empty file at path with the chosen file API and ignores any IOException. For the
     * Siemens File class, opening and closing the path is used as the create step.
     */
    private void createFile(String path) {
        switch (fileApi) {
        case 1:
            try {
                javax.microedition.io.file.FileConnection fileIn;
                (fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).create();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 2:
            try {
                com.siemens.mp.io.file.FileConnection fileIn;
                (fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).create();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 3:
            try {
                File file;
                (file = new File()).close(file.open(path));
            } catch (IOException e) {
            }
            break;
        }
    }

    /**
     * Deletes path with the chosen file API; any IOException, for example a missing file, is
     * ignored, so callers can delete without checking first.
     */
    private void deleteFile(String path) {
        switch (fileApi) {
        case 1:
            try {
                javax.microedition.io.file.FileConnection fileIn;
                (fileIn = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).delete();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 2:
            try {
                com.siemens.mp.io.file.FileConnection fileIn;
                (fileIn = (com.siemens.mp.io.file.FileConnection) javax.microedition.io.Connector
                        .open("file:///" + path)).delete();
                fileIn.close();
            } catch (IOException e) {
            }
            break;
        case 3:
            try {
                File.delete(path);
            } catch (IOException e) {
            }
            break;
        }
    }

    /**
     * Any existing destination is deleted and recreated before copying. The loop copies
     * max(available(), size of source) bytes in 2048-byte blocks. A failure closes the
     * connections and is passed on to the caller.
     */
    private void copyFile(String src, String dst) throws IOException {
        javax.microedition.io.StreamConnection streamIn = null;
        javax.microedition.io.StreamConnection streamOut = null;
        java.io.DataInputStream dataIn = null;
        java.io.DataOutputStream dataOut = null;
        // The destination is deleted first so that the file created next starts empty, and the
        // copy below does not leave old bytes past the new end.
        if (exists(dst))
            deleteFile(dst);
        createFile(dst);
        try {
            // The size is read before the streams open; for a 5000-byte file the loop copies 2048,
            // 2048 and then 904 bytes.
            int length = fileSize(src);
            streamIn = (javax.microedition.io.StreamConnection) javax.microedition.io.Connector
                    .open((fileApi == 3 ? "file://" : "file:///") + src,
                            javax.microedition.io.Connector.READ);
            streamOut = (javax.microedition.io.StreamConnection) javax.microedition.io.Connector
                    .open((fileApi == 3 ? "file://" : "file:///") + dst,
                            javax.microedition.io.Connector.WRITE);
            try {
                dataIn = streamIn.openDataInputStream();
                dataOut = streamOut.openDataOutputStream();
                byte[] dataBuf = new byte[2048];
                // available() may report fewer bytes than the file holds, so the larger of it and
                // the file size sets how many bytes are copied.
                int remaining = dataIn.available();
                if (length > remaining)
                    remaining = length;
                while (remaining > 0) {
                    int blockSize = Math.min(dataBuf.length, remaining);
                    // readFully blocks until blockSize bytes arrive, or throws EOFException if the
                    // source ends first, which reaches the outer catch.
                    dataIn.readFully(dataBuf, 0, blockSize);
                    dataOut.write(dataBuf, 0, blockSize);
                    remaining -= blockSize;
                }
                dataIn.close();
                dataOut.close();
            } catch (IOException e) {
                throw e;
            }
            // The connections are closed only after both data streams, and only on success; on
            // failure the outer catch closes them.
            streamIn.close();
            streamOut.close();
        } catch (IOException e1) {
            // A failure while closing is ignored so that the original IOException is the one
            // rethrown.
            try {
                if (streamIn != null)
                    streamIn.close();
                if (streamOut != null)
                    streamOut.close();
            } catch (IOException e2) {
            }
            throw e1;
        }
    }

    /**
     * Shows an empty string list at once and fills it from a fresh .bak copy of classFile. It
     * walks the constant pool of the copy, keeps the UTF-8 texts and then lists those named by
     * String constants. On an IOException an error alert is shown over fileList and the string
     * list stays empty.
     */
    private void readStrings() {
        // fileList's title is used as the progress display while reading, since the empty
        // stringList is what is shown.
        fileList.setTitle("Reading ");
        stringList = new javax.microedition.lcdui.List(
                "",
                javax.microedition.lcdui.Choice.IMPLICIT);
        stringList.addCommand(new javax.microedition.lcdui.Command("Save",
                javax.microedition.lcdui.Command.SCREEN, 1));
        stringList.addCommand(new javax.microedition.lcdui.Command("Close",
                javax.microedition.lcdui.Command.SCREEN, 2));
        stringList.setCommandListener(this);
        FakeDisplay.getDisplay(this).setCurrent(stringList);
        javax.microedition.io.StreamConnection streamIn = null;
        java.io.DataInputStream dataIn = null;
        try {
            // Any earlier .bak is removed and the class file copied over it; the .bak is the file
            // read here and the source for saveStrings.
            deleteFile(classFile + ".bak");
            copyFile(classFile, classFile + ".bak");
            streamIn = (javax.microedition.io.StreamConnection) javax.microedition.io.Connector
                    .open((fileApi == 3 ? "file://" : "file:///") + classFile
                            + ".bak");
            dataIn = streamIn.openDataInputStream();
            // Skips the 8-byte class file header (magic number, minor and major version).
            dataIn.read(buffer, 0, 8);
            // The next two bytes are the big-endian constant_pool_count; valid indices run from 1
            // to count - 1.
            dataIn.read(buffer, 0, 2);
            // For bytes 0x01 and 0x2C, count = 1 * 256 + 44 = 300, so strings gets 300 slots with
            // slot 0 never used.
            int count = (buffer[0] & 255) << 8 | buffer[1] & 255;
            strings = new String[count];
            int[] indices = new int[count];
            int stringCount = 0;
            // walk the constant pool: keep UTF-8 entries (tag 1) and the
            // indices referenced by String constants (tag 8)
            for (int i = 1; i < count; i++) {
                // The title is updated when the low four bits of i are all set, that is every 16
                // entries; with count 300 at i = 15 it shows 15 * 100 / 300 = 5%.
                if ((i & 15) == 15)
                    fileList.setTitle("Reading "
                            + Integer.toString(i * 100 / count) + "%");
                // Each entry starts with a one-byte tag, which decides how many bytes follow.
                dataIn.read(buffer, 0, 1);
                switch (buffer[0] & 255) {
                case 1:
                    strings[i] = dataIn.readUTF();
                    break;
                case 3:
                    dataIn.read(buffer, 0, 4);
                    break;
                case 4:
                    dataIn.read(buffer, 0, 4);
                    break;
                case 5:
                    dataIn.read(buffer, 0, 8);
                    // Long (5) and Double (6) entries take two constant pool slots, so i skips the
                    // unused slot.
                    i++;
                    break;
                case 6:
                    dataIn.read(buffer, 0, 8);
                    i++;
                    break;
                case 7:
                    dataIn.read(buffer, 0, 2);
                    break;
                case 8:
                    // A String constant (8) holds the 2-byte index of its UTF-8 entry; only these
                    // indices are offered for editing, not every UTF-8 entry.
                    dataIn.read(buffer, 0, 2);
                    indices[stringCount++] = (buffer[0] & 255) << 8
                            | buffer[1] & 255;
                    break;
                case 9:
                    dataIn.read(buffer, 0, 4);
                    break;
                case 10:
                    dataIn.read(buffer, 0, 4);
                    break;
                case 11:
                    dataIn.read(buffer, 0, 4);
                    break;
                case 12:
                    dataIn.read(buffer, 0, 4);
                    break;
                }
            }
            // The indices are trimmed to the number of String constants found, so
            // stringIndices.length equals the number of rows in stringList.
            stringIndices = new int[stringCount];
            System.arraycopy(indices, 0, stringIndices, 0, stringCount);
            dataIn.close();
        } catch (IOException e) {
            FakeDisplay.getDisplay(this).setCurrent(
                    new javax.microedition.lcdui.Alert("Mistake", e.toString(),
                            null, javax.microedition.lcdui.AlertType.ERROR),
                    fileList);
            return;
        }
        // The rows are filled only after the whole pool was read, because a String constant may
        // point to a UTF-8 entry that comes later.
        for (int i = 0; i < stringIndices.length; i++)
            stringList.append(strings[stringIndices[i]], null);
        stringList.setTitle("Strings class");
        try {
            streamIn.close();
        } catch (IOException e) {
        }
        // A freshly read file has no unsaved edits.
        changeCount = 0;
    }

    /**
     * Writes classFile again from its .bak copy, changing only the UTF-8 entries and copying every
     * other byte through. curlength counts the bytes read from the .bak so that the rest of the
     * file after the constant pool can be copied as one block. On an IOException all streams are
     * closed, an error alert is shown over stringList, and changeCount is kept.
     */
    private void saveStrings() {
        stringList.setTitle("Writing...");
        javax.microedition.io.StreamConnection streamIn = null;
        javax.microedition.io.StreamConnection streamOut = null;
        java.io.DataInputStream dataIn = null;
        java.io.DataOutputStream dataOut = null;
        // The size of the .bak is taken before any writing, and the tail copy below depends on it.
        int inlength = fileSize(classFile + ".bak");
        int curlength = 0;
        // The class file is deleted and recreated empty, so what is written starts from offset 0
        // and no old bytes remain.
        deleteFile(classFile);
        createFile(classFile);
        try {
            streamIn = (javax.microedition.io.StreamConnection) javax.microedition.io.Connector
                    .open((fileApi == 3 ? "file://" : "file:///") + classFile
                            + ".bak", javax.microedition.io.Connector.READ);
            streamOut = (javax.microedition.io.StreamConnection) javax.microedition.io.Connector
                    .open((fileApi == 3 ? "file://" : "file:///") + classFile,
                            javax.microedition.io.Connector.WRITE);
            dataIn = streamIn.openDataInputStream();
            dataOut = streamOut.openDataOutputStream();
            // The 8 header bytes and the 2-byte constant_pool_count are copied unchanged.
            dataIn.read(buffer, 0, 8);
            dataOut.write(buffer, 0, 8);
            dataIn.read(buffer, 0, 2);
            dataOut.write(buffer, 0, 2);
            // curlength counts the 10 header bytes plus one tag byte for each of the count - 1
            // slots; for count 300 that is 309.
            int count = (buffer[0] & 255) << 8 | buffer[1] & 255;
            // header bytes plus one tag byte per constant pool slot
            curlength += count + 9;
            for (int i = 1; i < count; i++) {
                if ((i & 15) == 15)
                    stringList.setTitle("Writing..."
                            + Integer.toString(i * 100 / count) + "%");
                dataIn.read(buffer, 0, 1);
                dataOut.write(buffer, 0, 1);
                switch (buffer[0] & 255) {
                case 1:
                    // The edited text is written with its new 2-byte length, and the old entry is
                    // still read in full to keep the input aligned. curlength adds the old length
                    // plus 2 because it counts input bytes, not output bytes.
                    if (strings[i] != null) {
                        dataOut.writeUTF(strings[i]);
                        // Otherwise the original length and bytes are copied unchanged.
                        dataIn.read(buffer, 0, 2);
                        byte[] dataBuf = new byte[(buffer[0] & 255) << 8
                                | buffer[1] & 255];
                        dataIn.readFully(dataBuf);
                        curlength += dataBuf.length + 2;
                    } else {
                        dataIn.read(buffer, 0, 2);
                        byte[] dataBuf = new byte[(buffer[0] & 255) << 8
                                | buffer[1] & 255];
                        dataIn.readFully(dataBuf);
                        dataOut.write(dataBuf);
                        curlength += dataBuf.length + 2;
                    }
                    break;
                case 3:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                case 4:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                // A Long or Double takes two slots but has only one tag byte, and the count + 9
                // start already counted a tag for the skipped slot. Adding 7 instead of 8 makes
                // the total for the entry come out right.
                case 5:
                    dataIn.read(buffer, 0, 8);
                    dataOut.write(buffer, 0, 8);
                    i++;
                    curlength += 7;
                    break;
                case 6:
                    dataIn.read(buffer, 0, 8);
                    dataOut.write(buffer, 0, 8);
                    i++;
                    curlength += 7;
                    break;
                case 7:
                    dataIn.read(buffer, 0, 2);
                    dataOut.write(buffer, 0, 2);
                    curlength += 2;
                    break;
                case 8:
                    dataIn.read(buffer, 0, 2);
                    dataOut.write(buffer, 0, 2);
                    curlength += 2;
                    break;
                case 9:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                case 10:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                case 11:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                case 12:
                    dataIn.read(buffer, 0, 4);
                    dataOut.write(buffer, 0, 4);
                    curlength += 4;
                    break;
                }
            }
            // What follows the constant pool is copied unchanged: for a 4000-byte .bak with
            // curlength 1500, 2500 bytes are copied in blocks of 2048 and 452.
            stringList.setTitle("Census...");
            byte[] dataBuf = new byte[2048];
            // As in copyFile, the larger of available() and the expected remainder sets how many
            // bytes are copied.
            int remaining = dataIn.available();
            if (inlength - curlength > remaining)
                remaining = inlength - curlength;
            while (remaining > 0) {
                int blockSize = Math.min(dataBuf.length, remaining);
                dataIn.readFully(dataBuf, 0, blockSize);
                dataOut.write(dataBuf, 0, blockSize);
                remaining -= blockSize;
            }
            dataOut.close();
            dataIn.close();
            streamIn.close();
            streamOut.close();
            // Only a save that finished clears the change count, so a failed save still counts as
            // unsaved.
            changeCount = 0;
        } catch (IOException e) {
            // Each close is tried on its own, so that one failed close does not leave the others
            // open.
            if (dataOut != null) try {
                dataOut.close();
            } catch (IOException e2) {
            }
            if (dataIn != null) try {
                dataIn.close();
            } catch (IOException e2) {
            }
            if (streamIn != null) try {
                streamIn.close();
            } catch (IOException e2) {
            }
            if (streamOut != null) try {
                streamOut.close();
            } catch (IOException e2) {
            }
            FakeDisplay.getDisplay(this).setCurrent(
                    new javax.microedition.lcdui.Alert("Mistake", e.toString(),
                            null, javax.microedition.lcdui.AlertType.ERROR),
                    stringList);
        }
        // The title is reset on both success and failure.
        stringList.setTitle("Strings class");
    }

    /**
     * A new Help form is built for each page with Close at priority 1 and More at priority 2,
     * showing helpTexts[helpIndex].
     */
    private void showHelp() {
        helpForm = new javax.microedition.lcdui.Form("Help");
        helpForm.addCommand(new javax.microedition.lcdui.Command("Close",
                javax.microedition.lcdui.Command.SCREEN, 1));
        helpForm.addCommand(new javax.microedition.lcdui.Command("More",
                javax.microedition.lcdui.Command.SCREEN, 2));
        helpForm.setCommandListener(this);
        helpForm.append(helpTexts[helpIndex]);
        FakeDisplay.getDisplay(this).setCurrent(helpForm);
    }

    /**
     * Handles every command by first checking which screen sent it and then checking the command's
     * priority. Priority 0 is the List select command from an IMPLICIT list, and the other
     * priorities are those given to the commands when they were added. The method is synchronized
     * so that only one command is handled at a time.
     */
    public synchronized void commandAction(javax.microedition.lcdui.Command command,
            javax.microedition.lcdui.Displayable screen) {
          // When CalraRel.previewCommandAction returns true, the command is not handled here.
          if (CalraRel.previewCommandAction(this,command,screen))
          {
             return;
          }
          // In the file list, priority 0 opens the selected entry, 1 is Back or Exit, 2 is Help
          // and 3 is About.
          if (screen == fileList) {
            switch (command.getPriority()) {
            case 0:
                if (isDirectory(classFile = currentDir
                        + fileList.getString(fileList.getSelectedIndex()))) {
                    // The index chosen here is pushed before the folder changes, so that Back can
                    // restore it.
                    selectionHistory[historyDepth++] = fileList
                            .getSelectedIndex();
                    currentDir = classFile;
                    refreshList();
                    FakeDisplay.getDisplay(this)
                            .setCurrent(fileList);
                } else {
                    // Only names ending in ".class", in any letter case, are opened; other files
                    // are ignored.
                    if (classFile.toLowerCase().endsWith(".class"))
                        readStrings();
                }
                break;
            case 1:
                if (currentDir.length() > 0) {
                    // At a root like "e:/" Back returns to the roots list. Otherwise the path is
                    // cut after the second-last slash, so "e:/classes/sub/" becomes "e:/classes/".
                    if (currentDir.endsWith(":/"))
                        currentDir = "";
                    else
                        currentDir = currentDir.substring(0, currentDir
                                .lastIndexOf('/', currentDir.length() - 2) + 1);
                    refreshList();
                    // setSelectedIndex throws if the stored index is out of range for the new
                    // list; the exception is ignored and the default selection stays.
                    try {
                        fileList.setSelectedIndex(
                                selectionHistory[historyDepth - 1], true);
                    } catch (Exception e) {
                    }
                    // The history entry is popped and cleared after use.
                    selectionHistory[--historyDepth] = 0;
                    FakeDisplay.getDisplay(this)
                            .setCurrent(fileList);
                } else
                    destroyApp(false);
                break;
            case 2:
                helpIndex = 0;
                showHelp();
                break;
            case 3:
                FakeDisplay.getDisplay(this).setCurrent(
                        new javax.microedition.lcdui.Alert("About",
                                "ClassTranslator v1.2\n(c) Norvik.", null,
                                javax.microedition.lcdui.AlertType.INFO),
                        fileList);
                break;
            }
          } else if (screen == stringList) {
            // In the string list, priority 0 edits the selected row, 1 is Save and 2 is Close.
            switch (command.getPriority()) {
            case 0:
                // A negative index means the list has no selected row, so there is nothing to
                // edit.
                if ((editIndex = stringList.getSelectedIndex()) < 0)
                    return;
                editBox.setString(strings[stringIndices[editIndex]]);
                FakeDisplay.getDisplay(this).setCurrent(
                        editBox);
                break;
            case 1:
                saveStrings();
                break;
            // With no unsaved edits, Close goes straight to the spare-file question; otherwise the
            // user is asked to confirm leaving without saving.
            case 2:
                if (changeCount == 0)
                    FakeDisplay.getDisplay(this)
                            .setCurrent(spareFileAlert);
                else
                    FakeDisplay.getDisplay(this)
                            .setCurrent(exitAlert);
                break;
            }
          }
          // In the edit box, priority 1 is Ok and 2 is Cancel.
          if (screen == editBox) {
            switch (command.getPriority()) {
            case 1: {
                String input = editBox.getString();
                // Only a changed text updates strings, the list row and changeCount, so pressing
                // Ok on unchanged text does not mark the file as unsaved.
                if (!input.equals(strings[stringIndices[editIndex]])) {
                    stringList.set(stringList.getSelectedIndex(),
                            strings[stringIndices[editIndex]] = input, null);
                    changeCount++;
                }
                FakeDisplay.getDisplay(this).setCurrent(
                        stringList);
            }
                break;
            // Cancel asks for confirmation only when the text box differs from the stored string.
            case 2: {
                if (!editBox.getString().equals(strings[stringIndices[editIndex]]))
                    FakeDisplay.getDisplay(this)
                            .setCurrent(cancelAlert);
                else
                    FakeDisplay.getDisplay(this)
                            .setCurrent(stringList);
            }
                break;
            }
        }
          // Yes drops the input and returns to the list; No goes back to the edit box with the
          // typed text.
          if (screen == cancelAlert) {
            switch (command.getPriority()) {
            case 1:
                FakeDisplay.getDisplay(this).setCurrent(
                        stringList);
                break;
            case 2:
                FakeDisplay.getDisplay(this).setCurrent(
                        editBox);
                break;
            }
        }
          // Yes moves on to the spare-file question; No returns to the string list.
          if (screen == exitAlert) {
            switch (command.getPriority()) {
            case 1:
                FakeDisplay.getDisplay(this).setCurrent(
                        spareFileAlert);
                break;
            case 2:
                FakeDisplay.getDisplay(this).setCurrent(
                        stringList);
                break;
            }
        }
          // Any answer closes the file. The later cleanup runs for both, and only No (priority 2)
          // also deletes the .bak copy.
          if (screen == spareFileAlert) {
            switch (command.getPriority()) {
            case 2:
                deleteFile(classFile + ".bak");
                break;
            }
            // The parsed strings are dropped and the folder is listed again, since the file may
            // have changed.
            strings = null;
            stringIndices = null;
            refreshList();
            // The top history entry is applied to the new list. If the index does not fit, or the
            // history is empty at the root, the exception is ignored.
            try {
                fileList.setSelectedIndex(selectionHistory[historyDepth - 1],
                        true);
            } catch (Exception e) {
            }
            FakeDisplay.getDisplay(this).setCurrent(
                    fileList);
        }
          if (screen == helpForm) {
            switch (command.getPriority()) {
            case 1:
                FakeDisplay.getDisplay(this).setCurrent(
                        fileList);
                break;
            case 2:
                // More moves through the pages in a cycle: after page 10 the modulo brings
                // helpIndex back to 0.
                helpIndex = (helpIndex + 1) % helpTexts.length;
                showHelp();
                break;
            }
        }
          // Any command on the Mistake form ends the application.
          if (screen == mistakeForm) {
            destroyApp(false);
        }
    }


    /**
     * Sets the two static fields to the same values as the static initializer and reports the
     * class with CalraRel.classLoaded again, so a later run starts from a fresh buffer and help
     * text.
     */
    public static void staticClinitSuperClone()
    {
      CalraRel.classLoaded("Midlet");      
      buffer = new byte[16];
      helpTexts = new String[] { 
         "ClassTranslator is a java based program for phones which support J2ME and access to file system. With this application, you can translate applications in your mobile. For more help, select options, then more.",
         "First of all, you need to know that this application cannot translate itself. It only displays the text in the class string. So you should have the knowledge to translate.",
         "To translate a class file, first obtain the class file from the java application with any Archive manager. This application cannot open ZIP archives.", 
         "Then browse your phone's file system and select the class file. To do this, you must set the permissions to Ask everytime. To set permissions, highlight the application, select Option, then Application access, then set Read user data and Add and edit data to Ask every time.", 
         "When you select the class file, the text strings will be displayed. Then you can manually scroll through the strings and edit them.",
         "To save the new class file after making necessary changes, select Options, and then Save. A pop up box asking \"Leave a spare file?\" should appear. Select yes if you want to save the backup of the old class file. The old file will be saved as *.class.bak",
         "Now you can repack the class file to the application you extracted from. The translated application should work perfectly.", 
         "Translated midlet is working! It seems you have hooked a concept of type \".dat\", \"/icon.png\", \"file:///\" etc.",
         "If the application displays error, then you must have edited some strings that are not merely texts. Such as \"file:///\", \"javax.microedition.io.file.FileConnection\" etc.", 
         "Hope you have well understood and ready to translate an application. Best of luck!",
         "Warning! I take no responsibility for any damage to your device made by this application even if it is not supposed to." 
      };
    }


    /**
     * Releases the static scratch buffer and help texts by setting both fields to null;
     * staticClinitSuperClone must run before readStrings, saveStrings or showHelp use them again.
     */
    public static void staticSuperCleaningRoutine()
    {
      buffer = null;
      helpTexts = null;
    }
}
