/*
 * Presents a navigation drawer as one flat list of expandable groups, laid out in GroupType order:
 * the selected owner's account group, a sign-in row, one row per section cursor row, then one row
 * per link item. Each flat position is mapped to its type, and to an index within that type, by
 * subtracting the per-type counts in order, and the counts are recomputed on every call from the
 * current owner, cursor and list. Only the account group has children, and those come from the
 * superclass. Group clicks on the sign-in, section and link rows go to the callbacks, while
 * account-child clicks are handed to the parent list.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeterogeneousExpandableList;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.utils.DeviceUtils;
import com.google.android.gms.people.ownerslisthelper.OwnersAvatarManager;
import com.google.android.gms.people.ownerslisthelper.OwnersExpandableListAdapter;

import java.util.List;

public class DrawerAdapter extends OwnersExpandableListAdapter implements
    ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
    HeterogeneousExpandableList {
  private final LayoutInflater inflater;
  private final DrawerCallbacks callbacks;
  /**
   * Read once when the adapter is built, so a later change to the device setting is not seen.
   */
  private final boolean hideSignIn;

  /**
   * Holds DrawerLinkItem elements, which getGroup callers cast to.
   */
  private List linkItems;
  private Cursor sectionCursor;
  /**
   * Compared with each section item's id to mark that row activated; -1 is the initial value.
   */
  private long selectedId = -1L;
  public DrawerAdapter(Context context,
                       OwnersAvatarManager avatarMgr,
                       DrawerCallbacks callbacks) {
    super(context, avatarMgr);
    this.callbacks = callbacks;
    inflater = LayoutInflater.from(context);
    hideSignIn = DeviceUtils.isSignInDisabled(context);
  }

  public void setSectionCursor(Cursor cursor) {
    // Passing the same cursor again does not trigger a refresh.
    if (sectionCursor != cursor) {
      sectionCursor = cursor;
      notifyDataSetChanged();
    }
  }

  public void setLinkItems(List items) {
    linkItems = items;
    notifyDataSetChanged();
  }

  public void setSelectedId(long id) {
    if (selectedId != id) {
      selectedId = id;
      notifyDataSetChanged();
    }
  }

  /**
   * Example: with an owner, 3 sections and 2 links the counts are 1, 0, 3, 2. Position 3 becomes 2
   * after ACCOUNT_LIST, stays 2 after SIGN_IN and becomes -1 after SECTION, so it is a section. A
   * position past the end returns null.
   */
  private GroupType typeOfGroup(int position) {
    for (GroupType type : GroupType.values()) {
      position -= itemCountOf(type);
      if (position < 0) {
        return type;
      }
    }
    return null;
  }

  private ChildType typeOfChild(int position) {
    return typeOfGroup(position) == GroupType.ACCOUNT_LIST ?
           ChildType.ACCOUNT :
           null;
  }

  /**
   * At most one of ACCOUNT_LIST and SIGN_IN counts 1. Both count 0 when there is no owner and
   * sign-in is hidden.
   */
  private int itemCountOf(GroupType type) {
    boolean hasOwner = getSelectedOwner()!=null;
    switch (type) {
    case ACCOUNT_LIST:
      return hasOwner ? 1 : 0;
    case SIGN_IN:
      return hasOwner || hideSignIn ? 0 : 1;
    case SECTION:
      return sectionCursor==null ? 0 : sectionCursor.getCount();
    case LINK:
      return linkItems==null ? 0 : linkItems.size();
    default:
      return 0;
    }
  }

  // Converts a group position into the position within its group type.
  private int positionInType(int position) {
    // Example with counts 1, 0, 3, 2: position 5 becomes 4, stays 4, becomes 1 and stops at LINK,
    // giving the second link. Position 1 becomes 0 and stops at SECTION, giving the first section.
    for (GroupType type : GroupType.values()) {
      int count = itemCountOf(type);
      if (position >= count) {
        position -= count;
      } else {
        break;
      }
    }
    return position;
  }

  /**
   * A new sign-in view is inflated on every call and convertView is not reused.
   */
  private View createSignInView(View convertView, ViewGroup parent) {
    return inflater.inflate(R.layout.drawer_sign_in_item, parent, false);
  }

  /**
   * The holder is cached in a view tag so recycled views skip findViewById. Section views keep no
   * icon view because the icon is drawn as a compound drawable on the title.
   */
  private View bindSectionView(DrawerSectionItem item,
                               View convertView,
                               ViewGroup parent) {
    DrawerItemViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.drawer_section_item,
                                     parent,
                                     false);
      holder = new DrawerItemViewHolder(
                   (TextView)convertView.findViewById(R.id.title),
                   null);
      convertView.setTag(R.id.drawer_item_view_cache_tag, holder);
    } else {
      holder = (DrawerItemViewHolder)convertView
               .getTag(R.id.drawer_item_view_cache_tag);
    }
    if (item.isHeadlines) {
      holder.titleView.setText(R.string.headlines_section_title);
    } else {
      holder.titleView.setText(item.name);
    }
    ViewStyler.setCompoundDrawables(holder.titleView,
                                        item.iconId, 0, 0, 0);
    // Only the section whose id equals selectedId is shown as activated; every other section view
    // is cleared.
    convertView.setActivated(item.id == selectedId);
    return convertView;
  }

  private View bindLinkView(DrawerLinkItem item, View convertView, ViewGroup parent) {
    DrawerItemViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.drawer_link_item, parent, false);
      holder = new DrawerItemViewHolder(
                   (TextView)convertView.findViewById(R.id.title),
                   (ImageView)convertView.findViewById(R.id.icon));
      convertView.setTag(R.id.drawer_item_view_cache_tag, holder);
    } else {
      holder = (DrawerItemViewHolder)convertView
               .getTag(R.id.drawer_item_view_cache_tag);
    }
    ViewStyler.setCompoundDrawables(holder.titleView,
                                        item.iconId, 0, 0, 0);
    holder.titleView.setText(item.title);
    // The link's id becomes the view id.
    convertView.setId(item.id);
    return convertView;
  }

  @Override
  public int getGroupCount() {
    int count = 0;
    for (GroupType type : GroupType.values()) {
      count += itemCountOf(type);
    }
    return count;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return typeOfGroup(groupPosition) == GroupType.ACCOUNT_LIST ?
           super.getChildrenCount(groupPosition) :
           0;
  }

  @Override
  public Object getGroup(int groupPosition) {
    switch (typeOfGroup(groupPosition)) {
    case ACCOUNT_LIST:
      return super.getGroup(groupPosition);
    case SECTION:
      if (sectionCursor != null) {
        // The cursor is moved to the row within the section block, and columns 0 to 4 are passed
        // in order to the item constructor.
        sectionCursor.moveToPosition(positionInType(groupPosition));
        return new DrawerSectionItem(sectionCursor.getInt(0),
                                     sectionCursor.getString(1),
                                     sectionCursor.getInt(2),
                                     sectionCursor.getInt(3),
                                     sectionCursor.getInt(4));
      } else {
        return null;
      }
    case LINK:
      return linkItems==null ?
          null : linkItems.get(positionInType(groupPosition));
    default:
      return null;
    }
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return typeOfChild(groupPosition) == ChildType.ACCOUNT ?
           super.getChild(groupPosition, childPosition) :
           null;
  }

  @Override
  public long getGroupId(int groupPosition) {
    GroupType type = typeOfGroup(groupPosition);
    // Group type in the upper 32 bits keeps ids unique across types.
    long idHigh = (long)type.ordinal() << 32;
    long idLow = 0;
    switch (type) {
    case ACCOUNT_LIST:
      idLow = super.getGroupId(groupPosition);
      break;
    case SIGN_IN:
      idLow = 1L;
      break;
    case SECTION:
      // The section id is found by building an item from the cursor, so each id lookup reads the
      // cursor again.
      DrawerSectionItem item = (DrawerSectionItem)getGroup(groupPosition);
      idLow = item.id;
      break;
    case LINK:
      DrawerLinkItem link = (DrawerLinkItem)getGroup(groupPosition);
      idLow = link.id;
      break;
    }
    return idHigh + idLow;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return typeOfChild(groupPosition) == ChildType.ACCOUNT ?
           super.getChildId(groupPosition, childPosition) :
           0L;
  }

  @Override
  public View getGroupView(int groupPosition,
                           boolean isExpanded,
                           View convertView,
                           ViewGroup parent) {
    switch (typeOfGroup(groupPosition)) {
    case ACCOUNT_LIST:
      return super.getGroupView(groupPosition, isExpanded, convertView, parent);
    case SIGN_IN:
      return createSignInView(convertView, parent);
    case SECTION:
      return bindSectionView((DrawerSectionItem)getGroup(groupPosition),
                             convertView,
                             parent);
    case LINK:
      return bindLinkView(
                 (DrawerLinkItem)getGroup(groupPosition),
                 convertView,
                 parent);
    }
    return null;
  }

  @Override
  public View getChildView(int groupPosition,
                           int childPosition,
                           boolean isLastChild,
                           View convertView,
                           ViewGroup parent) {
    return typeOfChild(groupPosition) == ChildType.ACCOUNT ?
           super.getChildView(
               groupPosition,
               childPosition,
               isLastChild,
               convertView,
               parent) :
           null;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent,
                              View v,
                              int groupPosition,
                              long id) {
    // Account-list groups, and all groups when callbacks is null, return false, so the list itself
    // handles the click.
    if (callbacks != null) {
      switch (typeOfGroup(groupPosition)) {
      case SIGN_IN:
        return callbacks.onSignInClicked();
      case SECTION:
        // Casting to int keeps the low 32 bits, which recovers the section or link id from the
        // combined group id, for example 7 from (3 << 32) + 7.
        return callbacks.onSectionClicked((int)id);
      case LINK:
        return callbacks.onLinkClicked((int)id);
      }
    }
    return false;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent,
                              View v,
                              int groupPosition,
                              int childPosition,
                              long id) {
    // Account-child clicks are forwarded only when the parent list itself implements the
    // child-click listener; otherwise they are left unhandled.
    if (typeOfChild(groupPosition) == ChildType.ACCOUNT &&
        parent instanceof ExpandableListView.OnChildClickListener) {
      return ((ExpandableListView.OnChildClickListener)parent).onChildClick(
                 parent,
                 v,
                 groupPosition,
                 childPosition,
                 id);
    } else {
      return false;
    }
  }

  @Override
  public int getChildType(int groupPosition, int childPosition) {
    // Only account-list positions have a child type; typeOfChild gives null for any other group.
    return typeOfChild(groupPosition).ordinal();
  }

  @Override
  public int getChildTypeCount() {
    return ChildType.values().length;
  }

  @Override
  public int getGroupType(int groupPosition) {
    // View types are enum ordinals, so their range matches the counts that getGroupTypeCount and
    // getChildTypeCount report.
    return typeOfGroup(groupPosition).ordinal();
  }

  @Override
  public int getGroupTypeCount() {
    return GroupType.values().length;
  }

  enum GroupType {
    ACCOUNT_LIST,
    SIGN_IN,
    SECTION,
    LINK
  }

  enum ChildType {
    ACCOUNT
  }

}
