/*
 * Checks ArticleParser on a fixed JSON array of three articles: a Filter keeps only entries whose
 * named field has one of the listed values, in input order, and an answer that is not such an
 * array yields no articles.
 */
package de.selredex.androidipcam.abusserver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.selredex.androidipcam.abusserver.processor.Article;
import de.selredex.androidipcam.abusserver.processor.ArticleParser;
import de.selredex.androidipcam.abusserver.processor.Filter;
import de.selredex.androidipcam.abusserver.processor.TvipCamera;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleParserTest {

    private static final String ARTICLES = "["
            + "{\"id\":1,\"article\":\"TVIP82100\",\"name\":\"Gate\",\"hostname\":\"h\",\"public_ip\":\"10.0.0.1\",\"http_port\":80,\"rtsp_port\":554,\"username\":\"u\",\"password\":\"p\"},"
            + "{\"id\":2,\"article\":\"FUAA35000\",\"name\":\"Alarm\",\"hostname\":\"h\",\"public_ip\":\"10.0.0.2\",\"http_port\":80,\"rtsp_port\":554,\"username\":\"u\",\"password\":\"p\"},"
            + "{\"id\":3,\"article\":\"TVIP21552\",\"name\":\"Shed\",\"hostname\":\"h\",\"public_ip\":\"10.0.0.3\",\"http_port\":8080,\"rtsp_port\":5554,\"username\":\"u\",\"password\":\"p\"}]";

    @Test
    public void filterKeepsOnlyArticlesWithAListedValue() {
        List<Article> cameras = ArticleParser.parse(ARTICLES, new Filter("article", new String[]{"TVIP82100", "TVIP21552"}));
        assertEquals(2, cameras.size());
        // Index 1 is Shed, since the kept articles stay in input order after Gate; its ports are
        // read as numbers and its ext id is the JSON id.
        TvipCamera shed = (TvipCamera) cameras.get(1);
        assertEquals("Shed", shed.getName());
        assertEquals("TVIP21552", shed.getType());
        assertEquals(8080, shed.getHttpPort());
        assertEquals(3, shed.getExtId());

        // The filter value "2" matches the numeric id 2, and the result is still a TvipCamera
        // though its article is FUAA35000.
        List<Article> byId = ArticleParser.parse(ARTICLES, new Filter(TaskContract.ID, new String[]{"2"}));
        assertEquals(1, byId.size());
        assertEquals("Alarm", ((TvipCamera) byId.get(0)).getName());
    }

    @Test
    public void unreadableAnswerGivesNoArticles() {
        assertEquals(0, ArticleParser.parse("{\"error\":\"unauthorized\"}", new Filter("article", new String[]{"TVIP82100"})).size());
    }
}
