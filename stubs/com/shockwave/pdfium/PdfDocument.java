package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for pdfium-android's PdfDocument (com.github.mhiew:pdfium-android, whose native
 * library can't load on a desktop JVM): an open document, here the page sizes PDFBox read from it
 * (in points), plus the document information and the types the viewer names.
 */
public class PdfDocument {
    /** Width and height in points of each page, in page order. */
    final List<float[]> pageSizes = new ArrayList<>();
    final Meta meta = new Meta();

    PdfDocument() {
    }

    public boolean hasPage(int index) {
        // True for every page in range, whereas pdfium's hasPage is true only for pages already
        // opened with openPage.
        return index >= 0 && index < pageSizes.size();
    }

    /** The document information dictionary's entries (null when absent). */
    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }

    /** An outline entry: title, page and children. */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }

    /** A link area on a page: its bounds and either a page to go to or a URI. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
