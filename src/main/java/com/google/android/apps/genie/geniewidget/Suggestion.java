/*
 * Models one suggestion entry with a large set of scalar, string, enum and nested fields and
 * converts it to and from protobuf wire format. writeTo and computeSerializedSize walk the fields
 * in the same order under the same conditions, so any field added or changed must be changed in
 * both. readFrom dispatches on each wire tag, appends repeated labels and actions to any already
 * present and checks the two enum fields before storing them; parseFrom and mergeFrom both drive
 * it. The defaults come from clear, which the constructor calls.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Suggestion
  extends AbstractMessage
{
  public ExtraInfo metadata;
  public boolean pinned;
  public String extra;
  public String reason;
  public String tooltip;
  public String footer;
  public int diversityCategory;
  public WidgetUpdate2 image;
  public String iconUrl;
  public String trackingToken;
  public String buttonLabel;
  public String imageUrl;
  public ProfileInfo[] actions;
  public boolean dismissed;
  public String locale;
  public String accountName;
  public String packageName;
  public long expiryMs;
  public String subtitle;
  public String sessionId;
  public String description;
  public int displayType;
  public String actionUrl;
  public String title;
  public long createdTimeMs;
  public String ctaText;
  public String detailUrl;
  public Label[] labels;
  public double score;

  /**
   * Accepts only 0 through 20 inclusive and returns the value unchanged; anything else, such as 21
   * or -1, throws IllegalArgumentException, which readFrom catches to keep the raw number as an
   * unknown field.
   */
  public static int validateDiversityCategory(int i)
  {
    switch(i)
    {
    default:
      throw new IllegalArgumentException(new StringBuilder(49).append(i).append(" is not a valid enum DiversityCategory").toString());
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    }
    return i;
  }
  
  /**
   * Same lazily created shared zero-length array as Label.emptyArray, guarded by double-checked
   * locking on the volatile field.
   */
  public static Suggestion[] emptyArray()
  {
    if (_emptyArray == null)
    {
      synchronized (GlobalLocks.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
        {
          Suggestion[] empty = new Suggestion[0];
          _emptyArray = empty;
        }
      }
    }
    return _emptyArray;
  }
  
  private static volatile Suggestion[] _emptyArray;

  public Suggestion()
  {
    clear();
  }
  
  public Suggestion clear()
  {
    this.createdTimeMs = 0;
    this.title = "";
    this.image = null;
    this.expiryMs = 0;
    this.subtitle = "";
    this.description = "";
    this.actionUrl = "";
    this.iconUrl = "";
    this.trackingToken = "";
    this.buttonLabel = "";
    this.imageUrl = "";
    this.detailUrl = "";
    // Repeated fields default to shared empty arrays rather than null.
    this.labels = Label.emptyArray();
    this.actions = ProfileInfo.emptyArray();
    this.ctaText = "";
    this.metadata = null;
    this.diversityCategory = 0;
    this.locale = "";
    this.sessionId = "";
    this.accountName = "";
    this.packageName = "";
    this.score = 0.0;
    this.displayType = 0;
    this.pinned = false;
    this.extra = "";
    this.reason = "";
    this.tooltip = "";
    this.dismissed = false;
    this.footer = "";
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    // Fields 1 and 2 are written unconditionally, even when zero or empty, unlike every later
    // field; computeSerializedSize counts them unconditionally too, and the two must stay in step.
    output.writeInt64(1, this.createdTimeMs);
    output.writeString(2, this.title);
    // Each later field is emitted only when it differs from the default clear assigns, so a
    // freshly cleared message writes just fields 1 and 2 plus whatever the superclass writes.
    if (this.image != null)
    {
      output.writeMessage(3, this.image);
    }
    if (this.expiryMs != 0)
    {
      output.writeInt64(4, this.expiryMs);
    }
    if ((this.subtitle != null) && (!this.subtitle.equals("")))
    {
      output.writeString(5, this.subtitle);
    }
    if ((this.description != null) && (!this.description.equals("")))
    {
      output.writeString(6, this.description);
    }
    if ((this.detailUrl != null) && (!this.detailUrl.equals("")))
    {
      output.writeString(7, this.detailUrl);
    }
    // Null entries are skipped, so a labels array of {a, null, b} writes two field-8 messages.
    if ((this.labels != null) && (this.labels.length > 0))
    {
      for (int i = 0; i < this.labels.length; i++)
      {
        Label label = this.labels[i];
        if (label != null)
        {
          output.writeMessage(8, label);
        }
      }
    }
    if ((this.actions != null) && (this.actions.length > 0))
    {
      for (int i = 0; i < this.actions.length; i++)
      {
        ProfileInfo action = this.actions[i];
        if (action != null)
        {
          output.writeMessage(9, action);
        }
      }
    }
    if ((this.ctaText != null) && (!this.ctaText.equals("")))
    {
      output.writeString(10, this.ctaText);
    }
    if (this.diversityCategory != 0)
    {
      output.writeInt32(11, this.diversityCategory);
    }
    if ((this.actionUrl != null) && (!this.actionUrl.equals("")))
    {
      output.writeString(12, this.actionUrl);
    }
    if ((this.locale != null) && (!this.locale.equals("")))
    {
      output.writeString(13, this.locale);
    }
    if ((this.accountName != null) && (!this.accountName.equals("")))
    {
      output.writeString(14, this.accountName);
    }
    if ((this.packageName != null) && (!this.packageName.equals("")))
    {
      output.writeString(15, this.packageName);
    }
    // metadata goes through the MessageLite write path rather than writeMessage, matching
    // CodedSizeUtil in the size computation and readMessageLite with ExtraInfo.parser() on the
    // read side.
    if (this.metadata != null)
    {
      output.writeMessageLite(16, this.metadata);
    }
    if ((this.imageUrl != null) && (!this.imageUrl.equals("")))
    {
      output.writeString(17, this.imageUrl);
    }
    if ((this.sessionId != null) && (!this.sessionId.equals("")))
    {
      output.writeString(18, this.sessionId);
    }
    // There is no field 19; the numbering jumps from 18 to 20.
    if ((this.iconUrl != null) && (!this.iconUrl.equals("")))
    {
      output.writeString(20, this.iconUrl);
    }
    // Comparing bit patterns means -0.0, whose sign bit differs from +0.0, is written, whereas
    // score != 0.0 would treat it as zero and skip it.
    if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(0.0))
    {
      output.writeDouble(21, this.score);
    }
    if (this.displayType != 0)
    {
      output.writeInt32(22, this.displayType);
    }
    if ((this.buttonLabel != null) && (!this.buttonLabel.equals("")))
    {
      output.writeString(23, this.buttonLabel);
    }
    if (this.pinned == true)
    {
      output.writeBool(24, this.pinned);
    }
    if ((this.extra != null) && (!this.extra.equals("")))
    {
      output.writeString(25, this.extra);
    }
    if ((this.reason != null) && (!this.reason.equals("")))
    {
      output.writeString(26, this.reason);
    }
    if ((this.tooltip != null) && (!this.tooltip.equals("")))
    {
      output.writeString(27, this.tooltip);
    }
    if ((this.trackingToken != null) && (!this.trackingToken.equals("")))
    {
      output.writeString(28, this.trackingToken);
    }
    if (this.dismissed == true)
    {
      output.writeBool(29, this.dismissed);
    }
    if ((this.footer != null) && (!this.footer.equals("")))
    {
      output.writeString(30, this.footer);
    }
    // The superclass writes last, after every known field.
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    // Starts from the superclass's size so that whatever super.writeTo emits is counted along with
    // the known fields.
    int i = super.computeSerializedSize();
    // Counted with no condition, mirroring the unconditional writes of fields 1 and 2.
    i += CodedOutput.computeInt64Size(1, this.createdTimeMs);
    i += CodedOutput.computeStringSize(2, this.title);
    int k;
    if (this.image != null)
    {
      i += CodedOutput.computeMessageSize(3, this.image);
    }
    if (this.expiryMs != 0)
    {
      i += CodedOutput.computeInt64Size(4, this.expiryMs);
    }
    if ((this.subtitle != null) && (!this.subtitle.equals("")))
    {
      i += CodedOutput.computeStringSize(5, this.subtitle);
    }
    if ((this.description != null) && (!this.description.equals("")))
    {
      i += CodedOutput.computeStringSize(6, this.description);
    }
    if ((this.detailUrl != null) && (!this.detailUrl.equals("")))
    {
      i += CodedOutput.computeStringSize(7, this.detailUrl);
    }
    // Each non-null label adds its own tag plus its length-prefixed message size; null entries add
    // nothing, matching writeTo.
    if ((this.labels != null) && (this.labels.length > 0))
    {
      k = 0;
      while (k < this.labels.length)
      {
        Label label = this.labels[k];
        if (label != null)
        {
          i += CodedOutput.computeMessageSize(8, label);
        }
        ++k;
      }
    }
    if ((this.actions != null) && (this.actions.length > 0))
    {
      k = 0;
      while (k < this.actions.length)
      {
        ProfileInfo action = this.actions[k];
        if (action != null)
        {
          i += CodedOutput.computeMessageSize(9, action);
        }
        ++k;
      }
    }
    if ((this.ctaText != null) && (!this.ctaText.equals("")))
    {
      i += CodedOutput.computeStringSize(10, this.ctaText);
    }
    if (this.diversityCategory != 0)
    {
      i += CodedOutput.computeInt32Size(11, this.diversityCategory);
    }
    if ((this.actionUrl != null) && (!this.actionUrl.equals("")))
    {
      i += CodedOutput.computeStringSize(12, this.actionUrl);
    }
    if ((this.locale != null) && (!this.locale.equals("")))
    {
      i += CodedOutput.computeStringSize(13, this.locale);
    }
    if ((this.accountName != null) && (!this.accountName.equals("")))
    {
      i += CodedOutput.computeStringSize(14, this.accountName);
    }
    if ((this.packageName != null) && (!this.packageName.equals("")))
    {
      i += CodedOutput.computeStringSize(15, this.packageName);
    }
    if (this.metadata != null)
    {
      i += CodedSizeUtil.computeMessageSize(16, this.metadata);
    }
    if ((this.imageUrl != null) && (!this.imageUrl.equals("")))
    {
      i += CodedOutput.computeStringSize(17, this.imageUrl);
    }
    if ((this.sessionId != null) && (!this.sessionId.equals("")))
    {
      i += CodedOutput.computeStringSize(18, this.sessionId);
    }
    if ((this.iconUrl != null) && (!this.iconUrl.equals("")))
    {
      i += CodedOutput.computeStringSize(20, this.iconUrl);
    }
    // Same bit comparison as writeTo, so -0.0 is counted exactly when it is written.
    if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(0.0))
    {
      i += CodedOutput.computeDoubleSize(21, this.score);
    }
    if (this.displayType != 0)
    {
      i += CodedOutput.computeInt32Size(22, this.displayType);
    }
    if ((this.buttonLabel != null) && (!this.buttonLabel.equals("")))
    {
      i += CodedOutput.computeStringSize(23, this.buttonLabel);
    }
    if (this.pinned == true)
    {
      i += CodedOutput.computeBoolSize(24, this.pinned);
    }
    if ((this.extra != null) && (!this.extra.equals("")))
    {
      i += CodedOutput.computeStringSize(25, this.extra);
    }
    if ((this.reason != null) && (!this.reason.equals("")))
    {
      i += CodedOutput.computeStringSize(26, this.reason);
    }
    if ((this.tooltip != null) && (!this.tooltip.equals("")))
    {
      i += CodedOutput.computeStringSize(27, this.tooltip);
    }
    if ((this.trackingToken != null) && (!this.trackingToken.equals("")))
    {
      i += CodedOutput.computeStringSize(28, this.trackingToken);
    }
    if (this.dismissed == true)
    {
      i += CodedOutput.computeBoolSize(29, this.dismissed);
    }
    if ((this.footer != null) && (!this.footer.equals("")))
    {
      i += CodedOutput.computeStringSize(30, this.footer);
    }
    return i;
  }
  
  public Suggestion readFrom(CodedInput input)
  {
    while (true)
    {
      // Each tag is the field number shifted left by three, ORed with the wire type: 8 is field 1
      // as a varint, 18 field 2 length-delimited, 169 field 21 as a fixed 64-bit value; tags from
      // 128 up, such as 130, take two bytes.
      int i = input.readTag();
      int k;
      int m;
      Label[] newLabels;
      ProfileInfo[] newActions;
      switch(i)
      {
      // A zero tag marks the end of the input, so the message is returned with the fields read so
      // far.
      case 0:
        return this;
      case 8:
        this.createdTimeMs = input.readInt64();
        break;
      case 18:
        this.title = input.readString();
        break;
      case 26:
        // A second field-3 entry merges into the existing image instead of replacing it.
        if (this.image == null)
        {
          this.image = new WidgetUpdate2();
        }
        input.readMessage(this.image);
        break;
      case 32:
        this.expiryMs = input.readInt64();
        break;
      case 42:
        this.subtitle = input.readString();
        break;
      case 50:
        this.description = input.readString();
        break;
      case 58:
        this.detailUrl = input.readString();
        break;
      case 66:
        // k counts the consecutive field-8 entries at this point and m the labels already held, so
        // earlier labels are kept and the new ones appended; for example 2 existing labels and 3
        // new entries give an array of 5, filled at indices 2 to 4.
        k = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 66);
        if (this.labels == null)
        {
          m = 0;
        }
        else
        {
          m = this.labels.length;
        }
        newLabels = new Label[k + m];
        if (m != 0)
        {
          System.arraycopy(this.labels, 0, newLabels, 0, m);
        }
        // Every element but the last is followed by a readTag call that consumes the next field-8
        // tag, already counted in k, so the next readMessage starts on the message body.
        while (m < newLabels.length - 1)
        {
          newLabels[m] = new Label();
          input.readMessage(newLabels[m]);
          input.readTag();
          ++m;
        }
        // the last element is read without consuming the tag that follows it
        newLabels[m] = new Label();
        input.readMessage(newLabels[m]);
        this.labels = newLabels;
        break;
      case 74:
        // Same append scheme as labels, for field-9 ProfileInfo entries.
        k = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 74);
        if (this.actions == null)
        {
          m = 0;
        }
        else
        {
          m = this.actions.length;
        }
        newActions = new ProfileInfo[k + m];
        if (m != 0)
        {
          System.arraycopy(this.actions, 0, newActions, 0, m);
        }
        while (m < newActions.length - 1)
        {
          newActions[m] = new ProfileInfo();
          input.readMessage(newActions[m]);
          input.readTag();
          ++m;
        }
        newActions[m] = new ProfileInfo();
        input.readMessage(newActions[m]);
        this.actions = newActions;
        break;
      case 82:
        this.ctaText = input.readString();
        break;
      case 88:
        // The position after the tag is saved so that an invalid value can be rewound and read
        // again by storeUnknownField together with tag i.
        k = input.getPosition();
        try
        {
          m = input.readInt32();
          this.diversityCategory = validateDiversityCategory(m);
        }
        catch (IllegalArgumentException e)
        {
          // unknown enum value: keep it as an unknown field
          input.rewindToPosition(k);
          storeUnknownField(input, i);
          // On this path diversityCategory keeps its previous value; only the raw number survives,
          // among the unknown fields.
          break;
        }
        break;
      case 98:
        this.actionUrl = input.readString();
        break;
      case 106:
        this.locale = input.readString();
        break;
      case 114:
        this.accountName = input.readString();
        break;
      case 122:
        this.packageName = input.readString();
        break;
      case 130:
        // Unlike image, metadata is replaced by a newly parsed ExtraInfo on each occurrence rather
        // than merged into the old one.
        this.metadata = ((ExtraInfo) input.readMessageLite(ExtraInfo.parser()));
        break;
      case 138:
        this.imageUrl = input.readString();
        break;
      case 146:
        this.sessionId = input.readString();
        break;
      case 162:
        this.iconUrl = input.readString();
        break;
      case 169:
        this.score = input.readDouble();
        break;
      case 176:
        // Same validate-or-keep-unknown handling as field 11, using EnumUtil.validateDisplayType
        // for field 22.
        k = input.getPosition();
        try
        {
          m = input.readInt32();
          this.displayType = EnumUtil.validateDisplayType(m);
        }
        catch (IllegalArgumentException e)
        {
          input.rewindToPosition(k);
          storeUnknownField(input, i);
          break;
        }
        break;
      case 186:
        this.buttonLabel = input.readString();
        break;
      case 192:
        this.pinned = input.readBool();
        break;
      case 202:
        this.extra = input.readString();
        break;
      case 210:
        this.reason = input.readString();
        break;
      case 218:
        this.tooltip = input.readString();
        break;
      case 226:
        this.trackingToken = input.readString();
        break;
      case 232:
        this.dismissed = input.readBool();
        break;
      case 242:
        this.footer = input.readString();
        break;
      default:
        // An unhandled tag is passed to storeUnknownField; if it declines, parsing stops and the
        // partly read message is returned.
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  /**
   * Parses a byte array into a new Suggestion through MessageMerger; mergeFrom below is the hook
   * that reads the fields.
   */
  public static Suggestion parseFrom(byte[] data)
  {
    Suggestion message = new Suggestion();
    return (Suggestion)MessageMerger.mergeFrom(message, data);
  }
  
  /**
   * Merges rather than resets: fields already set stay unless the input carries them, and repeated
   * fields grow.
   */
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
