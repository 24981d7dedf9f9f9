// Stand-in for the Bible text, which is not to be had: writes a placeholder chapter file
// b<pref_bd>_<book>_<chapter>.xml for every chapter of the 66 books that PreviewActivity puts in
// its book table. Each holds a few verses whose text names its book, chapter and verse, so that
// reading and search run on it. The build runs it before aapt:
//   java stubs/Chapters.java <strings.xml> <output res/xml folder>
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Chapters {

    // count_chapter of books 1 to 66, as in PreviewActivity.DBHelper.onCreate
    static final int[] COUNT_CHAPTER = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10,
            42, 150, 31, 12, 8, 66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4,
            28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22};

    static final int VERSES = 10;

    public static void main(String[] args) throws Exception {
        String strings = Files.readString(Path.of(args[0]));
        Matcher m = Pattern.compile("<string name=\"pref_bd\">(\\w+)</string>").matcher(strings);
        if (!m.find()) throw new IllegalStateException("no pref_bd string in " + args[0]);
        Path out = Files.createDirectories(Path.of(args[1]));
        int id = 0;
        for (int book = 1; book <= COUNT_CHAPTER.length; book++) {
            for (int chapter = 1; chapter <= COUNT_CHAPTER[book - 1]; chapter++) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<chapter>\n");
                for (int verse = 1; verse <= VERSES; verse++) {
                    xml.append("<verse><id>").append(++id).append("</id><id_book>").append(book)
                            .append("</id_book><num_chapter>").append(chapter)
                            .append("</num_chapter><num_verse>").append(verse)
                            .append("</num_verse><text_verse>Placeholder text of book ").append(book)
                            .append(", chapter ").append(chapter).append(", verse ").append(verse)
                            .append(".</text_verse></verse>\n");
                }
                Files.writeString(out.resolve("b" + m.group(1) + "_" + book + "_" + chapter + ".xml"),
                        xml.append("</chapter>\n"), StandardCharsets.UTF_8);
            }
        }
    }
}
