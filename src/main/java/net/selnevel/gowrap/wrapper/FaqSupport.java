package net.selnevel.gowrap.wrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.selnevel.gowrap.support.JSONUtils;

/**
 * Reads the gzipped FAQ file. The JSON holds one category per locale id, each a list of sections
 * holding articles whose body is HTML:
 * <pre>
 * {"default": {"sections": [{"name": "Account", "articles": [{"title": "...", "body": "&lt;p&gt;...&lt;/p&gt;"}]}]},
 *  "ja": {...}}
 * </pre>
 */
public final class FaqSupport {

    private FaqSupport() {
    }

    /**
     * Returns the category for the locale id, else for its language ("zh" for "zh_TW"), else the
     * "default" one; null when the file holds none of them. A missing or malformed file throws.
     */
    public static Category parse(File file, String locale) throws IOException, JSONException {
        JSONObject json = JSONUtils.read(file);
        JSONObject category = json.optJSONObject(locale);
        if (category == null && locale.indexOf('_') > 0) {
            category = json.optJSONObject(locale.substring(0, locale.indexOf('_')));
        }
        if (category == null) {
            category = json.optJSONObject("default");
        }
        if (category == null) {
            return null;
        }
        List<Section> sections = new ArrayList<Section>();
        JSONArray sectionArray = category.getJSONArray("sections");
        for (int i = 0; i < sectionArray.length(); i++) {
            JSONObject section = sectionArray.getJSONObject(i);
            List<Article> articles = new ArrayList<Article>();
            JSONArray articleArray = section.getJSONArray("articles");
            for (int j = 0; j < articleArray.length(); j++) {
                JSONObject article = articleArray.getJSONObject(j);
                articles.add(new Article(article.getString("title"), article.getString("body")));
            }
            sections.add(new Section(section.getString("name"), articles));
        }
        return new Category(sections);
    }

    public static class Category {

        private final List<Section> sections;

        public Category(List<Section> sections) {
            this.sections = sections;
        }

        public List<Section> getSections() {
            return sections;
        }
    }

    public static class Section {

        private final String name;

        private final List<Article> articles;

        public Section(String name, List<Article> articles) {
            this.name = name;
            this.articles = articles;
        }

        public String getName() {
            return name;
        }

        public List<Article> getArticles() {
            return articles;
        }
    }

    public static class Article {

        private final String title;

        private final String body;

        public Article(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
