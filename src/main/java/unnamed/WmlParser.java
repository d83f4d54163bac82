/*
 * Turns a WML page string into a flat Vector of TrainInfo2 items. The constructor trims the text,
 * cuts out comments and fills the entity table; parse then consumes source from the front, sending
 * each step to parseEndTag, parseStartTag or parseText until the text is used up or "</wml>" is
 * reached. Tags that make no item of their own are pushed onto tagStack as Page records holding
 * name, link, colour and ids, and text read while one is on top copies those values. Each item's
 * serial marks its kind, such as 1 for text, 3 for a line break or 12 for a select.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class WmlParser
{
  /**
   * Text still to be parsed; each step cuts what it consumed off the front, and "" ends the loop.
   */
  private String source;

  /**
   * Items in document order; option text goes into a select item's stops vector instead of here.
   */
  public Vector elements;

  /**
   * Open tags that made no item; the top record's attributes are copied into text read beneath it,
   * and only an end tag with the same name pops it.
   */
  private HistoryStack tagStack;

  /**
   * Most recently created item; option text reaches its select through this, so it must still be
   * that select's item.
   */
  private TrainInfo2 current;

  /**
   * Counts img tags; the constructor zeroes it and parse does not reset it.
   */
  public int imageCount;

  /**
   * Numbers anchors from 1 within a parse; go and postfield items and anchor records take the
   * current count, which ties them to the latest anchor.
   */
  private int anchorCount;

  public String title;

  /**
   * Empty, the marker "ontimer", a card's ontimer attribute, or the href of a go that followed a
   * timer-type onevent.
   */
  public String ontimer;

  private Hashtable entities;

  public WmlParser(String str)
  {
    imageCount = 0;
    elements = new Vector();
    tagStack = new HistoryStack();
    // A null input leaves source null, and parse then returns at once after resetting title and
    // ontimer.
    if (str != null)
    {
      source = str.trim();
      // strip all comments
      int start;
      // Each pass removes the first comment, "-->" included by the +3; a "<!--" with no later
      // "-->" ends the loop and that text stays in source.
      while ((start = source.indexOf("<!--")) >= 0)
      {
        int end = source.indexOf("-->", start);
        if (start >= 0 && end >= 0 && end > start)
          source = (new StringBuffer(String.valueOf(source.substring(0, start)))).append(source.substring(end + 3)).toString();
        else
          break;
      }

    } else
      source = null;
    // Keys hold the full entity text with '&' and ';' because decodeEntities looks up exactly what
    // it collected; both nbsp forms map to an ordinary space.
    entities = new Hashtable();
    entities.put("&nbsp;", " ");
    entities.put("&#160;", " ");
    entities.put("&gt;", ">");
    entities.put("&#62;", ">");
    entities.put("&amp;", "&");
    entities.put("&#38;", "&");
    entities.put("&quot;", "\"");
    entities.put("&lt;", "<");
    entities.put("&#60;", "<");
    entities.put("&apos;", "'");
  }

  public final void parse()
  {
    // Default until a card tag sets the title, which happens even for a card with no title
    // attribute, giving "".
    title = "\u6D4F\u89C8\u5668";
    anchorCount = 0;
    ontimer = "";
    if (source == null)
      return;
    int cardStart;
    // Everything before the first card is dropped; without a card the whole text is parsed.
    if ((cardStart = source.indexOf("<card")) >= 0)
      source = source.substring(cardStart);
    do
    {
      if (source.length() == 0)
        break;
      // Checked before the trim below, so it matches only when "</wml>" is at the very front of
      // source.
      if (source.startsWith("</wml>"))
        return;
      source = source.trim();
      boolean isTag = source.startsWith("<");
      if (source.startsWith("</"))
        parseEndTag();
      else
      if (isTag)
        parseStartTag();
      else
        parseText();
      // Runs after every step against the last item, even when this step added none.
      if (elements.size() <= 0)
        continue;
      // unescape "&amp;" in the links of the newest element
      TrainInfo2 last;
      if ((last = (TrainInfo2)elements.elementAt(elements.size() - 1)).departure.length() > 0)
        last.departure = StringUtil.replace(last.departure, "&amp;", "&");
      if (last.extra.length() > 0)
        last.extra = StringUtil.replace(last.extra, "&amp;", "&");
    } while (true);
  }

  /**
   * Pops the stack only when the end tag's name equals the top record's title; any other end tag
   * is skipped without touching the stack. An end tag lacking '>' empties source, which ends
   * parsing.
   */
  private void parseEndTag()
  {
    int end;
    if ((end = source.indexOf(">")) > 0)
    {
      String name = source.substring(2, end);
      Page top;
      if ((top = tagStack.peek()) != null && top.title.equals(name))
      {
        tagStack.pop();
        if (top.title.equals("img") && elements.size() > 0)
          setImageLink((TrainInfo2)elements.elementAt(elements.size() - 1));
        else
        if (top.title.equals("p"))
        {
          // A closing p adds a line-break item carrying the p's id and returns before the tag is
          // cut off, so the next pass reads "</p>" again against the new top and skips it unless
          // that top is also a p.
          current = new TrainInfo2();
          current.serial = 3;
          current.name = top.status;
          elements.addElement(current);
          return;
        }
      }
      source = source.substring(end + 1);
    } else
    {
      source = "";
    }
  }

  /**
   * Handles text up to the next '<'; with no '<' left the rest is discarded. Text under a
   * link-type record becomes one serial-2 item, other text becomes serial-1 items, split when
   * longer than 100 characters.
   */
  private void parseText()
  {
    int textIndex = 0;
    int end = source.indexOf('<');
    if (end >= 0)
    {
      String text;
      if ((text = source.substring(0, end)) != null && (text.equals("\r\n") || text.equals("\r\n\t")))
      {
        source = source.substring(end);
        return;
      }
      Page tag;
      // index is 1 for a, anchor and tags whose action attribute is not "0", so text inside them
      // stays in one item together with the link and anchor number.
      if ((tag = tagStack.peek()) != null && tag.index != 0)
      {
        if (end >= 0)
        {
          current = new TrainInfo2();
          String s = source.substring(0, end);
          current.number = decodeEntities(s);
          source = source.substring(end);
          current.type = tag.index;
          current.level = tag.size;
          current.arrival = tag.title;
          current.departure = tag.text;
          current.serial = 2;
          current.status = tag.id;
          current.name = tag.status;
          elements.addElement(current);
          return;
        } else
        {
          source = "";
          return;
        }
      } else
      {
        // With an empty stack a fresh Page supplies the attributes.
        if (tag == null)
          tag = new Page();
        // long text is split into pieces of 30 characters
        if (end > 100)
        {
          int offset;
          int cut = 0;
          // Loops while more than 30 characters remain, so the final piece below holds at most 30.
          // With 110 characters and no entities: pieces 0-30, 30-60, 60-90, then the rest 90-110.
          for (offset = 0; offset + 30 < end; offset = cut)
          {
            cut = offset + 30;
            // A cut that would land inside an entity moves back to its '&': with '&' at 27 and ';'
            // at 31 from offset 0, the piece becomes 0-27 and the next starts at 27.
            int amp = source.lastIndexOf('&', cut - 1);
            int semi = source.indexOf(';', amp);
            if (amp > offset && semi >= cut && semi < end)
              cut = amp;
            current = new TrainInfo2();
            String piece = source.substring(offset, cut);
            current.number = decodeEntities(piece);
            current.type = tag.index;
            current.level = tag.size;
            current.arrival = tag.title;
            current.departure = tag.text;
            current.status = tag.id;
            current.serial = 1;
            current.name = tag.status;
            elements.addElement(current);
          }

          current = new TrainInfo2();
          String rest = source.substring(offset, end);
          current.number = decodeEntities(rest);
          current.type = tag.index;
          current.level = tag.size;
          current.arrival = tag.title;
          current.departure = tag.text;
          current.serial = 1;
          current.status = tag.id;
          current.name = tag.status;
          elements.addElement(current);
          source = source.substring(end);
          return;
        }
        if (end >= 0)
        {
          TrainInfo2 item;
          (item = new TrainInfo2()).number = decodeEntities(source.substring(0, end));
          item.type = tag.index;
          item.level = tag.size;
          item.arrival = tag.title;
          item.departure = tag.text;
          item.serial = 1;
          item.status = tag.id;
          item.name = tag.status;
          // Option text skips elements and joins the stops of current, which must be the select
          // item made before, keeping the option's value attribute in duration.
          if (tag.title.equals("option"))
          {
            current.stops.addElement(item);
            item.duration = tag.date;
          } else
          {
            elements.addElement(item);
          }
          source = source.substring(end);
          return;
        } else
        {
          source = "";
          return;
        }
      }
    } else
    {
      source = "";
      return;
    }
  }

  private void parseStartTag()
  {
    // CDATA content is taken raw, without entity decoding, from after the nine-character opener up
    // to "]]>" or the end of the text.
    if (source.startsWith("<![CDATA["))
    {
      int end = source.indexOf("]]>");
      if (end < 0)
        end = source.length();
      current = new TrainInfo2();
      current.number = source.substring(9, end);
      elements.addElement(current);
      current.serial = 1;
      source = source.substring(Math.min(end + 3, source.length()));
      return;
    }
    int end;
    // A tag lacking '>' empties source and ends parsing. Tags recognised below create items and
    // return without being pushed, so their end tags find no match and are skipped.
    if ((end = source.indexOf(">")) > 0)
    {
      String tag = source.substring(0, end + 1);
      source = source.substring(end + 1);
      if (tag.startsWith("<card"))
      {
        current = new TrainInfo2();
        // decodeEntities of a missing attribute gives "", so a card without a title sets title to
        // "".
        title = decodeEntities(getAttribute(tag, "title", '"', '"'));
        current.number = title;
        if (getAttribute(tag, "ontimer", '"', '"').length() > 0)
          ontimer = getAttribute(tag, "ontimer", '"', '"');
        elements.addElement(current);
        return;
      }
      // Only the self-closed br and hr forms become items; "<br>" falls through and is pushed as
      // an ordinary tag.
      if (tag.startsWith("<br") && tag.endsWith("/>"))
      {
        current = new TrainInfo2();
        current.serial = 3;
        elements.addElement(current);
        return;
      }
      if (tag.startsWith("<hr") && tag.endsWith("/>"))
      {
        current = new TrainInfo2();
        current.serial = 4;
        elements.addElement(current);
        return;
      }
      if (tag.startsWith("<img"))
      {
        current = new TrainInfo2();
        current.serial = 6;
        String src;
        if ((src = getAttribute(tag, "src", '"', '"')) != null && src.length() >= 0)
          current.departure = src;
        String alt;
        // getAttribute matches case-sensitively, so both spellings are tried, ALT first.
        if ((alt = getAttribute(tag, "ALT", '"', '"')) == null || alt.length() <= 0)
          alt = getAttribute(tag, "alt", '"', '"');
        if (alt != null && alt.length() > 0)
          current.startTime = decodeEntities(alt);
        imageCount++;
        // The image takes the link of an enclosing a tag now, whether self-closed or not.
        setImageLink(current);
        elements.addElement(current);
        return;
      }
      if (tag.startsWith("<input"))
      {
        current = new TrainInfo2();
        current.serial = 7;
        current.arrival = getAttribute(tag, "name", '"', '"');
        current.type = 1;
        current.endTime = getAttribute(tag, "type", '"', '"');
        current.duration = getAttribute(tag, "value", '"', '"');
        int size;
        // A size that parses to 0 falls back to 64; seats gets one more than the size.
        if ((size = StringUtil.parseInt(getAttribute(tag, "size", '"', '"'))) == 0)
          size = 64;
        current.seats = size + 1;
        StringUtil.parseInt(getAttribute(tag, "maxlength", '"', '"'));
        elements.addElement(current);
        return;
      }
      // An anchor is counted here and then also pushed below, with that count as its id.
      if (tag.startsWith("<anchor"))
        anchorCount++;
      if (tag.startsWith("<go"))
      {
        current = new TrainInfo2();
        current.serial = 8;
        current.remark = getAttribute(tag, "method", '"', '"');
        String href;
        if ((href = getAttribute(tag, "href", '"', '"')) != null && href.length() >= 0)
          current.departure = href;
        current.status = anchorCount;
        elements.addElement(current);
        // When a timer-type onevent left the marker, this go's href becomes the timer target.
        if (ontimer.equals("ontimer"))
          ontimer = href;
        return;
      }
      if (tag.startsWith("<postfield"))
      {
        current = new TrainInfo2();
        current.serial = 9;
        current.station = getAttribute(tag, "name", '"', '"');
        current.date = decodeEntities(getAttribute(tag, "value", '"', '"'));
        current.status = anchorCount;
        elements.addElement(current);
        return;
      }
      if (tag.startsWith("<onevent"))
      {
        current = new TrainInfo2();
        current.serial = 10;
        current.url = getAttribute(tag, "type", '"', '"');
        elements.addElement(current);
        // getAttribute never returns null, so an onevent with no type attribute also takes this
        // branch and becomes a timer-type item with serial 11.
        if (current.url != null && !current.url.toLowerCase().equals("onpick"))
        {
          ontimer = "ontimer";
          current.serial = 11;
        }
        return;
      }
      if (tag.startsWith("<timer"))
      {
        current = new TrainInfo2();
        current.serial = 11;
        String value;
        if ((value = getAttribute(tag, "value", '"', '"')) != null && value.length() > 0)
          StringUtil.parseInt(value);
        elements.addElement(current);
        return;
      }
      if (tag.startsWith("<select"))
      {
        current = new TrainInfo2();
        current.stops = new Vector();
        current.serial = 12;
        current.arrival = getAttribute(tag, "name", '"', '"');
        current.type = 1;
        current.price = 0;
        elements.addElement(current);
        return;
      }
      // Every other tag, including a, anchor, p and option, is pushed as a Page record; its title
      // is the text after '<' up to the first space, or up to '>' otherwise, so "<p>" gives "p".
      Page page = new Page();
      tagStack.push(page);
      int space;
      if ((space = tag.indexOf(' ')) > 0)
        page.title = tag.substring(1, space);
      else
        page.title = tag.substring(1, tag.length() - 1);
      if (page.title.equals("anchor"))
        page.id = anchorCount;
      String action = getAttribute(tag, "action", '"', '"');
      String color = getAttribute(tag, "color", '"', '"');
      String href = getAttribute(tag, "href", '"', '"');
      page.date = getAttribute(tag, "value", '"', '"');
      page.status = getAttribute(tag, "id", '"', '"');
      // These != "" tests compare references; they work because getAttribute returns the literal
      // "" for every empty result and a non-empty substring otherwise.
      if (action != "")
      {
        // An action of "0" gives index 0 and any other action 1; without an action only a and
        // anchor get 1.
        if (action.compareTo("0") == 0)
          page.index = 0;
        else
          page.index = 1;
      } else
      if (page.title.equals("a") || page.title.equals("anchor"))
        page.index = 1;
      if (href != "")
        page.text = href;
      applyColor(page, color);
    } else
    {
      source = "";
    }
  }

  /**
   * Sets page.size to a 0xRRGGBB value. A "0x" colour must be exactly eight characters, its six
   * digits accumulated by hand, so "0x00ff00" gives 65280; other "0x" lengths leave size
   * unchanged. Names are trimmed and matched exactly, an unknown name gives 0, and an empty colour
   * changes nothing.
   */
  private static void applyColor(Page page, String color)
  {
    if (color != "")
    {
      if (color.startsWith("0x"))
      {
        if (color.length() == 8)
        {
          int value = 0;
          for (int j = 2; j < 8; j++)
          {
            if (color.charAt(j) >= 0x30 && color.charAt(j) <= 0x39)
              value = value * 16 + color.charAt(j) - 48;
            else
            if (color.charAt(j) >= 0x61 && color.charAt(j) <= 0x7A)
              value = value * 16 + (color.charAt(j) - 97) + 10;
            else
            if (color.charAt(j) >= 0x41 && color.charAt(j) <= 0x5A)
            {
              value = value * 16 + (color.charAt(j) - 65) + 10;
            }
          }

          page.size = value;
          return;
        }
      }
      else
      {
        if ((color = color.trim()).compareTo("blue") == 0)
        {
          // blue, red and green are 0x0000FF, 0xFF0000 and 0x00FF00.
          page.size = 255;
          return;
        }
        if (color.compareTo("red") == 0)
        {
          page.size = 0xff0000;
          return;
        }
        if (color.compareTo("green") == 0)
        {
          page.size = 65280;
          return;
        }
        if (color.compareTo("black") == 0)
        {
          page.size = 0;
          return;
        }
        if (color.compareTo("white") == 0)
        {
          page.size = 0xffffff;
          return;
        }
        if (color.compareTo("yellow") == 0)
        {
          page.size = 0xffff00;
          return;
        }
        if (color.compareTo("gray") == 0)
        {
          page.size = 0x808080;
          return;
        }
        page.size = 0;
      }
    }
  }

  // resolves character entities; whitespace outside an entity is dropped
  private String decodeEntities(String str)
  {
    if (str == null)
      return str;
    // Builds the result in one pass: '&' starts collecting an entity and ';' closes it and looks
    // it up, so "a&lt;b" gives "a<b".
    String result = "";
    String entity = "";
    boolean inEntity = false;
    for (int pos = 0; pos < str.length(); pos++)
    {
      char ch = str.charAt(pos);
      switch (ch)
      {
      default:
        if (inEntity)
          entity = (new StringBuffer(String.valueOf(entity))).append(ch).toString();
        else
          result = (new StringBuffer(String.valueOf(result))).append(ch).toString();
        break;

      case ' ':
      case '\t':
      case '\n':
      case '\r':
        // Whitespace inside an entity ends it and keeps the partial text as written: "&amp x"
        // gives "&ampx".
        if (inEntity)
        {
          result = (new StringBuffer(String.valueOf(result))).append(entity).toString();
          inEntity = false;
          entity = "";
        }
        break;

      // A second '&' flushes the partial entity as written and starts a new one, so "&&lt;" gives
      // "&<".
      case '&':
        if (inEntity)
          result = (new StringBuffer(String.valueOf(result))).append(entity).toString();
        inEntity = true;
        entity = (new StringBuffer(String.valueOf("")))
            .append(ch)
            .toString();
        break;

      case ';':
        if (inEntity)
        {
          String name;
          if (entities.containsKey(name = (new StringBuffer(String.valueOf(entity))).append(ch).toString()))
          {
            result = (new StringBuffer(String.valueOf(result))).append(entities.get(name).toString()).toString();
          }
          else
          {
            // Of the names not in the table, only a four-digit hex reference such as "&#x0041;"
            // (eight characters) is converted. Others are kept as written.
            if (name.length() == 8 && name.charAt(1) == '#' && name.charAt(2) == 'x' && name.charAt(7) == ';')
              result = (new StringBuffer(String.valueOf(result))).append(StringUtil.hexToChar(name.substring(3, 7))).toString();
            else
              result = (new StringBuffer(String.valueOf(result))).append(name).toString();
          }
          entity = "";
          inEntity = false;
        } else
        {
          // A ';' outside an entity is kept as ordinary text.
          result = (new StringBuffer(String.valueOf(result))).append(ch).toString();
        }
        break;
      }
    }

    // An entity still open at the end, such as a trailing "&x", is appended unchanged.
    return (new StringBuffer(String.valueOf(result))).append(entity).toString();
  }

  /**
   * Only an a directly on top of the stack counts, so an img with another tag opened between it
   * and the a gets no link. The a's href goes to extra and type becomes 1, and an image with no
   * alt gets a fixed label.
   */
  private void setImageLink(TrainInfo2 image)
  {
    Page top;
    if ((top = tagStack.peek()) != null && top.title.equals("a"))
    {
      image.extra = top.text;
      image.type = 1;
      if (image.startTime == null || image.startTime.length() == 0)
        image.startTime = "\u56FE";
    }
  }

  /**
   * Finds the first place the name occurs anywhere in the tag, then returns the text between the
   * next quote after it and the following quote; single quotes count as double. For <go href="x"
   * method="post"> and "method" it returns post. Returns "" when the name or a quote is missing,
   * never null.
   */
  private static String getAttribute(String tag, String attributeName, char openQuote, char closeQuote)
  {
    int nameIndex;
    if ((nameIndex = tag.indexOf(attributeName)) == -1)
      return "";
    String normalized = tag.replace('\'', '"');
    int start = normalized.indexOf(openQuote, nameIndex + 1);
    if (start != -1)
      start++;
    int end = normalized.indexOf(closeQuote, start);
    if (start != -1 && end != -1)
    {
      if (start == end)
        return "";
      return normalized.substring(start, end);
    }
    return "";
  }

  /**
   * Undoes &amp; escaping in the timer URL.
   */
  public final String getOntimer()
  {
    // ontimer can still hold the marker "ontimer" when a timer-type onevent had no go after it.
    return StringUtil.replace(this.ontimer, "&amp;", "&");
  }
}
